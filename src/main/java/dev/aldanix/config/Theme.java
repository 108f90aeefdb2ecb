package dev.aldanix.config;

import java.awt.Color;

/**
 * The colours the menus are drawn with, worked out from the player's choices: the accent
 * colour, the base palette and the overall opacity.
 */
public final class Theme {
    public static final String[] BASES = {"CHARCOAL", "MIDNIGHT", "CRIMSON", "MOSS", "PAPER"};
    public static final String[] BASE_NAMES = {"Charcoal", "Midnight", "Crimson", "Moss", "Paper"};

    /** One-click accent swatches, named by PRESET_NAMES. */
    public static final String[] PRESET_NAMES =
            {"Blood", "Ember", "Gold", "Toxic", "Ocean", "Ice", "Violet", "Rose"};
    public static final int[] PRESETS = {
            0xD8344A, 0xF0712B, 0xE8B931, 0x7BD84A,
            0x2F8FE0, 0x7FD6E8, 0x9B5CF0, 0xF06AA8
    };

    // Surfaces (ARGB).
    public int bg;          // panel fill
    public int bgDark;      // recessed wells
    public int panelEdge;   // the hard outline
    public int hi, lo;      // 3-D bevel highlight / shadow
    public int card;        // button face
    public int cardHover;
    public int cardSel;
    // Text + rules.
    public int text;        // primary
    public int muted;       // secondary
    public int faint;       // hints / badges
    public int line;        // hairlines
    // Brand accent - set from the chosen primary colour.
    public int accent;
    public int accentDark;
    public int accentText;  // readable colour to draw ON the accent
    public int good;        // success - kept green
    public boolean light;

    /** Build the theme from the current config (base + accent). */
    public static Theme current() {
        AldaNixConfig c = AldaNixConfig.get();
        Theme t = new Theme();
        // Only the low 24 bits of the setting are used. The accent is always fully opaque.
        int a = 0xFF000000 | (c.uiAccent & 0xFFFFFF);
        // Overall opacity scales the panel fill's alpha so the whole menu can go translucent.
        // Clamp to 40-100 so it can never become unreadable.
        int op = Math.max(40, Math.min(100, c.uiOpacity));
        // Example: opacity 40 gives round(0.4 * 255) = 102, that is alpha 0x66; 100 gives 0xFF.
        // Only bg takes this alpha, and every other surface stays opaque.
        int alpha = Math.round(op / 100f * 255f) << 24;
        // A null or unknown base falls back to Charcoal.
        switch (c.uiBase == null ? "CHARCOAL" : c.uiBase) {
            case "MIDNIGHT" -> t.base(0x10141F, 0x0A0D15, 0x1A2030, 0x232B3F, 0x2C3650, alpha, false);
            case "CRIMSON" -> t.base(0x1B0F11, 0x12090A, 0x2A1619, 0x371D21, 0x45242A, alpha, false);
            case "MOSS" -> t.base(0x111712, 0x0B100C, 0x1A231B, 0x223024, 0x2B3D2E, alpha, false);
            case "PAPER" -> t.base(0xE9E4D8, 0xD6D0C1, 0xF4F0E6, 0xFFFDF7, 0xFFFFFF, alpha, true);
            default -> t.base(0x151517, 0x0E0E10, 0x1F1F23, 0x29292E, 0x323238, alpha, false);
        }
        t.accent = a;
        // Each channel at 62% brightness, alpha kept.
        t.accentDark = mul(a, 0.62f);
        // Black reads on a bright accent, white on a dark one.
        int r = (a >> 16) & 0xFF;
        int g = (a >> 8) & 0xFF;
        int b = a & 0xFF;
        // Rec. 601 luma weights. Gold (0xE8B931) scores about 183, so it gets dark text. Blood
        // (0xD8344A) scores about 104, so it gets white.
        t.accentText = (0.299 * r + 0.587 * g + 0.114 * b) > 150 ? 0xFF15110F : 0xFFFFFFFF;
        t.good = 0xFF5BD68A;
        return t;
    }

    private void base(int bgc, int dark, int cardc, int hover, int sel, int alpha, boolean isLight) {
        light = isLight;
        bg = alpha | bgc;
        bgDark = 0xFF000000 | dark;
        card = 0xFF000000 | cardc;
        cardHover = 0xFF000000 | hover;
        cardSel = 0xFF000000 | sel;
        if (isLight) {
            panelEdge = 0xFF6E6658;
            hi = 0xFFFFFFFF;
            lo = 0xFFB8B1A2;
            text = 0xFF221E1A;
            muted = 0xFF59524A;
            faint = 0xFF8A8276;
            line = 0xFFCFC8B8;
        } else {
            panelEdge = 0xFF000000;
            hi = 0x24FFFFFF;
            lo = 0x66000000;
            text = 0xFFEDEAE4;
            muted = 0xFFA9A49B;
            faint = 0xFF6F6B66;
            line = 0x22FFFFFF;
        }
    }

    // ---- colour helpers ----

    public static int mul(int col, float k) {
        // The min(255) caps channels when k > 1. Alpha passes through unchanged.
        int r = Math.min(255, Math.round(((col >> 16) & 0xFF) * k));
        int g = Math.min(255, Math.round(((col >> 8) & 0xFF) * k));
        int b = Math.min(255, Math.round((col & 0xFF) * k));
        return (col & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public static int hsv(float h, float s, float v) {
        // Strips the opaque alpha byte that HSBtoRGB sets, leaving plain RGB.
        return Color.HSBtoRGB(h, s, v) & 0xFFFFFF;
    }

    public static float[] toHsv(int rgb) {
        // Returns hue, saturation and brightness, each in 0..1.
        return Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
    }
}
