// Stand-in for Minecraft's Style (class_2583): immutable colour, bold, underline, click/hover, font.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold, underlined;
    private final class_2558 click;
    private final class_2568 hover;
    private final class_11719 font;

    private class_2583(class_5251 color, Boolean bold, Boolean underlined, class_2558 click, class_2568 hover, class_11719 font) {
        this.color = color;
        this.bold = bold;
        this.underlined = underlined;
        this.click = click;
        this.hover = hover;
        this.font = font;
    }

    /** getClickEvent */
    public class_2558 method_10970() { return click; }

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 c) { return new class_2583(c, bold, underlined, click, hover, font); }
    /** withColor(rgb) */
    public class_2583 method_36139(int rgb) { return method_27703(class_5251.method_27717(rgb)); }
    /** withBold */
    public class_2583 method_10982(boolean b) { return new class_2583(color, b, underlined, click, hover, font); }
    /** withUnderline */
    public class_2583 method_30938(boolean u) { return new class_2583(color, bold, u, click, hover, font); }
    /** withClickEvent */
    public class_2583 method_10958(class_2558 e) { return new class_2583(color, bold, underlined, e, hover, font); }
    /** withHoverEvent */
    public class_2583 method_10949(class_2568 e) { return new class_2583(color, bold, underlined, click, e, font); }
    /** withFont */
    public class_2583 method_27704(class_11719 f) { return new class_2583(color, bold, underlined, click, hover, f); }

    /** withFormatting(formatting): a colour code sets the colour. */
    public class_2583 method_27706(class_124 f) {
        // Non-colour codes return this unchanged; Minecraft instead sets flags such as bold, and
        // reset gives the empty style.
        return f.rgb != null ? method_27703(class_5251.method_27717(f.rgb)) : this;
    }

    /** withParent(parent): blanks filled from the parent. */
    public class_2583 method_27702(class_2583 p) {
        if (this == field_24360) return p;
        if (p == field_24360) return this;
        return new class_2583(color != null ? color : p.color, bold != null ? bold : p.bold,
                underlined != null ? underlined : p.underlined, click != null ? click : p.click,
                hover != null ? hover : p.hover, font != null ? font : p.font);
    }
}
