/*
 * Draws a configurable crosshair and a fading hit-marker onto the HUD. drawHud finds the screen
 * centre, works out a movement-based spread and passes both to draw. onHit stamps lastHit, and
 * hitProgress turns that stamp into a fade from 1 to 0 over 260 ms, which draw uses for the
 * marker's alpha and offset. draw can paint an enlarged black outline pass first and then the
 * colour pass, so the colour sits on top.
 */
package dev.aldanix.client;

import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.config.Theme;

import net.minecraft.class_310;
import net.minecraft.class_332;

/** Custom crosshair + hit-marker. */
public final class Crosshair {
    private Crosshair() {}

    /**
     * Zero means no hit yet; the elapsed time is then huge, so hitProgress returns 0 and no marker
     * shows.
     */
    private static long lastHit = 0;

    public static void onHit() { lastHit = System.currentTimeMillis(); }

    public static boolean active() { return AldaNixConfig.get().xhair; }

    /** The HUD crosshair, drawn only in first person. Spreads out while sprinting, moving or airborne. */
    public static void drawHud(class_332 g) {
        class_310 mc = class_310.method_1551();
        if (!mc.field_1690.method_31044().method_31034()) return;
        int cx = mc.method_22683().method_4486() / 2;
        int cy = mc.method_22683().method_4502() / 2;
        int spread = 0;
        if (AldaNixConfig.get().xhairSpread && mc.field_1724 != null) {
            double v = mc.field_1724.method_18798().method_37267();
            // Spread is 3 when the first check holds, otherwise 2 above 0.05 speed, otherwise 0;
            // the next step adds 1, so spread tops out at 4.
            spread = mc.field_1724.method_5624() ? 3 : (v > 0.05 ? 2 : 0);
            if (!mc.field_1724.method_24828()) spread++;
        }
        draw(g, cx, cy, spread, hitProgress(), 1f);
    }

    public static float hitProgress() {
        // Example: 130 ms after a hit t is 0.5, so progress is 0.5; from 260 ms on it stays 0.
        float t = (System.currentTimeMillis() - lastHit) / 260f;
        return t >= 1 ? 0 : 1 - t;
    }

    /** Draws the crosshair (+hit-marker). */
    public static void draw(class_332 g, int cx, int cy, int spread, float hit, float alphaMul) {
        AldaNixConfig c = AldaNixConfig.get();
        int s = clamp(c.xhairSize, 1, 20);
        int t = clamp(c.xhairThick, 1, 5);
        // Spread is added after clamping, so the gap can reach 16.
        int gap = clamp(c.xhairGap, 0, 12) + spread;
        // Example: opacity 50 with alphaMul 1 gives alpha 0.5; values below 5 are raised to 5.
        float a = clamp(c.xhairOpacity, 5, 100) / 100f * alphaMul;
        int rgb = c.xhairRainbow
                ? Theme.hsv((System.currentTimeMillis() % 3000L) / 3000f, 0.75f, 1f)
                : c.xhairColor;
        int col = argb(rgb, a);
        int out = argb(0x000000, a * 0.75f);
        String style = c.xhairStyle == null ? "CROSS" : c.xhairStyle;
        // Pass 0 is the outline and runs only when outlining is on; starting at 1 skips it.
        for (int pass = c.xhairOutline ? 0 : 1; pass < 2; pass++) {
            int o = (pass == 0) ? 1 : 0;
            int cc = (pass == 0) ? out : col;
            // lo and hi centre a band t pixels wide on the centre line; t=3 gives -1 to 2,
            // covering pixels -1, 0 and 1.
            int lo = -(t / 2), hi = lo + t;
            switch (style) {
                case "DOT": {
                    int r = Math.max(1, s / 2);
                    // The radius is half the size but at least 1, and thick crosshairs gain one
                    // extra pixel on the right and bottom.
                    box(g, cx - r, cy - r, cx + r + (t > 1 ? 1 : 0), cy + r + (t > 1 ? 1 : 0), o, cc);
                    break;
                }
                case "T":
                    box(g, cx - gap - s, cy + lo, cx - gap, cy + hi, o, cc);
                    // The right arm starts at gap+1 so both arms sit the same distance from the
                    // centre pixel; T draws no top arm.
                    box(g, cx + gap + 1, cy + lo, cx + gap + 1 + s, cy + hi, o, cc);
                    box(g, cx + lo, cy + gap + 1, cx + hi, cy + gap + 1 + s, o, cc);
                    break;
                case "X":
                    // For each step i, one t-sized square goes into each quadrant; the -i-1
                    // offsets mirror the +i ones about the centre pixel.
                    for (int i = gap; i < gap + s; i++) {
                        sq(g, cx + i, cy + i, t, o, cc); sq(g, cx - i - 1, cy + i, t, o, cc);
                        sq(g, cx + i, cy - i - 1, t, o, cc); sq(g, cx - i - 1, cy - i - 1, t, o, cc);
                    }
                    break;
                case "CHEVRON":
                    for (int i = 0; i < s; i++) {
                        sq(g, cx + i, cy + gap + i, t, o, cc);
                        sq(g, cx - i - 1, cy + gap + i, t, o, cc);
                    }
                    break;
                case "SQUARE": {
                    int r = s + gap;
                    box(g, cx - r, cy - r, cx + r + 1, cy - r + t, o, cc);
                    box(g, cx - r, cy + r + 1 - t, cx + r + 1, cy + r + 1, o, cc);
                    box(g, cx - r, cy - r, cx - r + t, cy + r + 1, o, cc);
                    box(g, cx + r + 1 - t, cy - r, cx + r + 1, cy + r + 1, o, cc);
                    break;
                }
                case "CIRCLE": {
                    int r = s + gap;
                    // At least 24 samples, or 7 per pixel of radius; r=10 gives 70 squares, enough
                    // to close the ring.
                    int steps = Math.max(24, r * 7);
                    for (int i = 0; i < steps; i++) {
                        double ang = Math.PI * 2 * i / steps;
                        int px = cx + (int) Math.round(Math.cos(ang) * r);
                        int py = cy + (int) Math.round(Math.sin(ang) * r);
                        sq(g, px - t / 2, py - t / 2, t, o, cc);
                    }
                    break;
                }
                case "BRACKETS": {
                    int r = s + gap;
                    // The bracket lip is half the size plus one, never shorter than 2.
                    int arm = Math.max(2, s / 2 + 1);
                    box(g, cx - r, cy - r, cx - r + t, cy + r + 1, o, cc);
                    box(g, cx - r, cy - r, cx - r + arm, cy - r + t, o, cc);
                    box(g, cx - r, cy + r + 1 - t, cx - r + arm, cy + r + 1, o, cc);
                    box(g, cx + r + 1 - t, cy - r, cx + r + 1, cy + r + 1, o, cc);
                    box(g, cx + r + 1 - arm, cy - r, cx + r + 1, cy - r + t, o, cc);
                    box(g, cx + r + 1 - arm, cy + r + 1 - t, cx + r + 1, cy + r + 1, o, cc);
                    break;
                }
                default: // CROSS
                    box(g, cx - gap - s, cy + lo, cx - gap, cy + hi, o, cc);
                    box(g, cx + gap + 1, cy + lo, cx + gap + 1 + s, cy + hi, o, cc);
                    box(g, cx + lo, cy - gap - s, cx + hi, cy - gap, o, cc);
                    box(g, cx + lo, cy + gap + 1, cx + hi, cy + gap + 1 + s, o, cc);
                    break;
            }
            // DOT already covers the centre, so the extra centre dot is skipped for it.
            if (c.xhairDot && !style.equals("DOT")) {
                box(g, cx + lo, cy + lo, cx + hi, cy + hi, o, cc);
            }
        }

        if (c.xhairHitMarker && hit > 0) {
            int hc = switch (c.xhairHitColor == null ? "RED" : c.xhairHitColor) {
                case "WHITE" -> 0xFFFFFF;
                case "THEME" -> c.uiAccent;
                case "SAME"  -> rgb;
                default      -> 0xFF3B3B;
            };
            int hs = clamp(c.xhairHitSize, 2, 10);
            // The marker drifts outward as it fades: hit 1 puts it 2 pixels past the gap, hit 0.5
            // puts it 3, and near 0 it reaches 4.
            int hg = gap + 2 + Math.round((1 - hit) * 2);
            // The marker's alpha is the fade value itself, and it has no outline pass.
            int hcol = argb(hc, hit * alphaMul);
            for (int k = 0; k < hs; k++) {
                int d = hg + k;
                g.method_25294(cx + d, cy + d, cx + d + 1, cy + d + 1, hcol);
                g.method_25294(cx - d - 1, cy + d, cx - d, cy + d + 1, hcol);
                g.method_25294(cx + d, cy - d - 1, cx + d + 1, cy - d, hcol);
                g.method_25294(cx - d - 1, cy - d - 1, cx - d, cy - d, hcol);
            }
        }
    }

    private static void box(class_332 g, int x1, int y1, int x2, int y2, int o, int col) {
        // o widens the rectangle on every side, so the outline pass leaves a 1-pixel black border
        // around the colour pass.
        g.method_25294(x1 - o, y1 - o, x2 + o, y2 + o, col);
    }

    private static void sq(class_332 g, int x, int y, int t, int o, int col) {
        g.method_25294(x - o, y - o, x + t + o, y + t + o, col);
    }

    private static int argb(int rgb, float a) {
        // Alpha is clamped to 0..1, scaled to 0..255 and placed in the top byte; the colour is
        // masked to 24 bits so it can't overwrite it.
        return (Math.round(Math.max(0f, Math.min(1f, a)) * 255) << 24) | (rgb & 0xFFFFFF);
    }

    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }
}
