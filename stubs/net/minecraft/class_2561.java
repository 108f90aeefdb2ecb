// Stand-in for Minecraft's Text (class_2561): literal/empty components with styles and real getString.
package net.minecraft;

public interface class_2561 {
    /** literal(text) */
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /** empty() */
    static class_5250 method_43473() { return new class_5250(""); }

    /** Own text plus every sibling's, styles ignored. */
    String getString();

    /** copy() */
    class_5250 method_27661();

    /** asOrderedText(): every code point with its effective style. */
    class_5481 method_30937();
}
