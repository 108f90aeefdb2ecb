// Stand-in for Minecraft's Formatting (class_124): the colour codes the mod uses.
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1080('7', 0xAAAAAA),
    /** RED */
    field_1061('c', 0xFF5555),
    /** WHITE */
    field_1068('f', 0xFFFFFF);

    public final char code;
    /** colour value (rgb), null for non-colour codes */
    public final Integer rgb;

    class_124(char code, Integer rgb) {
        this.code = code;
        this.rgb = rgb;
    }

    @Override public String toString() { return "\u00A7" + code; }
}
