// Stand-in for Minecraft's CharInput (class_11905): a typed code point.
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
    /** isValidChar: printable, not the section sign */
    public boolean method_74227() { return codepoint >= ' ' && codepoint != 127 && codepoint != '\u00A7'; }

    /** asString */
    public String method_74226() { return Character.toString(codepoint); }
}
