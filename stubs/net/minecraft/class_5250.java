// Stand-in for Minecraft's MutableText (class_5250): literal content, style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) { this.text = text; }

    /** append(text) */
    public class_5250 method_10852(class_2561 t) { siblings.add(t); return this; }

    /** setStyle(style) */
    public class_5250 method_10862(class_2583 s) { style = s; return this; }

    /** formatted(formatting) */
    public class_5250 method_27692(class_124 f) { return method_10862(style.method_27706(f)); }

    /** fillStyle(style): own style wins, blanks come from the given one. */
    public class_5250 method_27696(class_2583 s) { return method_10862(style.method_27702(s)); }

    /** styled(op) */
    public class_5250 method_27694(UnaryOperator<class_2583> op) { return method_10862(op.apply(style)); }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public class_5250 method_27661() {
        class_5250 c = new class_5250(text).method_10862(style);
        c.siblings.addAll(siblings);
        return c;
    }

    /**
     * The sequence is built fresh on each call and has no bidirectional reordering, whereas
     * Minecraft caches a reordered form for each language.
     */
    @Override public class_5481 method_30937() {
        List<Object[]> parts = new ArrayList<>();
        flatten(class_2583.field_24360, parts);
        return v -> {
            int i = 0;
            for (Object[] p : parts) {
                String s = (String) p[0];
                for (int k = 0; k < s.length(); ) {
                    int cp = s.codePointAt(k);
                    if (!v.accept(i++, (class_2583) p[1], cp)) return false;
                    k += Character.charCount(cp);
                }
            }
            return true;
        };
    }

    /** Collects (text, effective style) pairs in reading order. */
    void flatten(class_2583 parent, List<Object[]> out) {
        class_2583 st = style.method_27702(parent);
        out.add(new Object[]{text, st});
        for (class_2561 s : siblings) {
            // A sibling that is not a class_5250 takes the parent style whole, and its own style
            // is never read, unlike Minecraft, which merges each sibling's style.
            if (s instanceof class_5250 m) m.flatten(st, out);
            else out.add(new Object[]{s.getString(), st});
        }
    }

    /**
     * Gives the plain string, while Minecraft's toString also lists content, style and siblings.
     */
    @Override public String toString() { return getString(); }
}
