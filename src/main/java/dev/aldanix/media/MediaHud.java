/*
 * Draws the recording overlay and answers hide queries for other render hooks. The three hide
 * predicates share one rule: the media master switch, their own toggle and a playing animation
 * must all be true. draw always runs the effect banner first, then, only if media is enabled, the
 * start flash, the replay countdown and the corner watermark in that order. Each of these reads
 * its timing from AnimationManager and its color from the config accent. Every scaled element
 * pushes the matrix and pops it again before the next one draws.
 */
package dev.aldanix.media;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The screen-record overlay: clean-HUD hiding, effect banner, start flash, replay countdown
 * and the little corner watermark.
 */
public final class MediaHud {
    private MediaHud() {
    }

    public static boolean hideHud() {
        AldaNixConfig c = AldaNixConfig.get();
        return c.mediaEnabled && c.mediaCleanHud && AnimationManager.isPlaying();
    }

    public static boolean hideHand() {
        AldaNixConfig c = AldaNixConfig.get();
        return c.mediaEnabled && c.mediaHideHand && AnimationManager.isPlaying();
    }

    public static boolean hideChat() {
        AldaNixConfig c = AldaNixConfig.get();
        return c.mediaEnabled && c.mediaHideChat && AnimationManager.isPlaying();
    }

    /**
     * The triggered effect's name, kept on screen while the banner is live - colored with
     * the UI accent, with a fade in/out ripple. Drawn independently of the media chrome.
     */
    private static void drawBanner(class_332 g, AldaNixConfig c, class_310 mc) {
        String b = AnimationManager.banner();
        if (b == null || mc.field_1690.field_1842) return;
        float age = AnimationManager.bannerAge();
        // quick punchy ripple: overshoot-grow in, hold, gentle shrink out.
        float pop = age < 0.18f ? 0.6f + 0.4f * (age / 0.18f)
                + 0.25f * (float) Math.sin((age / 0.18f) * Math.PI) : 1.0f;
        // Fades in over the first 1/6 s and out over the last 0.4 s before 2.4 s; at age 0.1 this
        // is 0.6 × 1 = 0.6, and at age 2.2 it is 1 × 0.5 = 0.5.
        float a = Math.min(1f, age * 6f) * Math.min(1f, (2.4f - age) * 2.5f);
        if (a <= 0.02f) return;
        // Packs the alpha into the top byte, so a = 0.6 gives 153 << 24, which is then ORed with
        // the accent's RGB.
        int al = Math.max(8, Math.round(a * 255)) << 24;
        g.method_51448().pushMatrix();
        // Anchors at the horizontal center and 22% of the screen height, so the centered text
        // grows and shrinks around that point.
        g.method_51448().translate(g.method_51421() / 2f, g.method_51443() * 0.22f);
        g.method_51448().scale(2.4f * pop, 2.4f * pop);
        g.method_25300(mc.field_1772, b, 0, -4, al | (c.uiAccent & 0xffffff));
        g.method_51448().popMatrix();
    }

    public static void draw(class_332 g) {
        AldaNixConfig c = AldaNixConfig.get();
        class_310 mc = class_310.method_1551();
        // The banner is drawn before the mediaEnabled check, so it still appears when media is
        // off.
        drawBanner(g, c, mc); // on-screen effect name - independent of the watermark/flash
        if (!c.mediaEnabled) return;
        // When this option flag is set, only the ALWAYS watermark mode lets the rest of the
        // overlay draw.
        if (mc.field_1690.field_1842 && !"ALWAYS".equals(c.watermark)) return;
        class_327 font = mc.field_1772;
        int W = g.method_51421(), H = g.method_51443();

        // start flash: a quick wash of white or the accent color fading over ~0.35s
        if (!"OFF".equals(c.mediaFlash)) {
            float s = AnimationManager.sinceStart();
            if (s < 0.35f) {
                // Alpha falls linearly from 110 to 0, so at s = 0.175 it is 55.
                int a = Math.round(110 * (1f - s / 0.35f));
                int col = "ACCENT".equals(c.mediaFlash) ? (c.uiAccent & 0xffffff) : 0xffffff;
                g.method_25294(0, 0, W, H, (a << 24) | col);
            }
        }

        // replay countdown - a big clean number in the middle
        float cd = AnimationManager.replayCountdown();
        if (cd > 0f) {
            // Rounded up, so 2.3 s shows "3"; its fraction 0.3 gives scale 3.45, so each second
            // the digit shrinks from nearly 4.5 to 3.0.
            String n = String.valueOf((int) Math.ceil(cd));
            float frac = cd - (float) Math.floor(cd); // ripple per second
            float sc = 3.0f + 1.5f * frac;
            g.method_51448().pushMatrix();
            g.method_51448().translate(W / 2f, H / 2f - 10);
            g.method_51448().scale(sc, sc);
            g.method_25300(font, n, 0, -4, 0xff000000 | (c.uiAccent & 0xffffff));
            g.method_51448().popMatrix();
            g.method_25300(font, "replaying...", W / 2, H / 2 + 14, 0xc0ffffff);
        }

        // little watermark in a corner — its own timing + size
        String wm = c.watermark == null ? "KILL" : c.watermark;
        // A null mode counts as KILL. KILL fades in over 0.25 s, holds until 3 s, then fades out
        // by 3.5 s; s = 3.25 gives 0.5.
        float vis = switch (wm) {
            case "ALWAYS" -> 1f;
            case "DURING" -> AnimationManager.isPlaying() ? 1f : 0f;
            case "KILL" -> {
                float s = AnimationManager.sinceKill();
                yield s < 0.25f ? s / 0.25f : (s < 3.0f ? 1f : Math.max(0f, 1f - (s - 3.0f) / 0.5f));
            }
            default -> 0f; // OFF never shows it
        };
        if (vis <= 0.01f) return;

        float scale = switch (c.watermarkSize == null ? "SMALL" : c.watermarkSize) {
            case "NORMAL" -> 1.0f;
            case "BIG" -> 1.5f;
            default -> 0.75f;
        };
        // Opacity is a percentage, so vis 1 at 50 gives 128; any result below 6 draws nothing.
        int alpha = Math.round(255 * vis * c.watermarkOpacity / 100f);
        if (alpha < 6) return;
        final String title = "Inters Kill FX";
        String line2 = c.watermarkEffectName && AnimationManager.isPlaying() ? AnimationManager.lastEffectName() : null;
        String line3 = c.watermarkKillCount ? "kills: " + AnimationManager.sessionKills() : null;
        int w = font.method_1727(title);
        if (line2 != null) w = Math.max(w, font.method_1727(line2));
        if (line3 != null) w = Math.max(w, font.method_1727(line3));
        int lines = 1 + (line2 != null ? 1 : 0) + (line3 != null ? 1 : 0);
        // Each line is 10 units tall plus 6 of padding, so three lines give a 36-high box; the
        // width is the widest line plus 10.
        int boxW = w + 10, boxH = lines * 10 + 6;
        String corner = c.watermarkCorner == null ? "TR" : c.watermarkCorner;
        // The box size is multiplied by scale because the scale is applied after the translation.
        // A corner ending in L sits left and one starting with T sits top; the default is TR.
        float bx = corner.endsWith("L") ? 6 : W - 6 - boxW * scale;
        float by = corner.startsWith("T") ? 6 : H - 6 - boxH * scale;
        g.method_51448().pushMatrix();
        g.method_51448().translate(bx, by);
        g.method_51448().scale(scale, scale);
        int acc = c.uiAccent & 0xffffff;
        // A black backdrop at 55% of the text alpha, then a 2-wide accent stripe along the left
        // edge.
        g.method_25294(0, 0, boxW, boxH, Math.round(alpha * 0.55f) << 24);
        g.method_25294(0, 0, 2, boxH, (alpha << 24) | acc);
        int y = 4;
        g.method_51433(font, title, 6, y, (alpha << 24) | acc, true);
        y += 10;
        if (line2 != null) {
            g.method_51433(font, line2, 6, y, (alpha << 24) | 0xedeae4, true);
            y += 10;
        }
        if (line3 != null) {
            g.method_51433(font, line3, 6, y, (alpha << 24) | 0xa8a4a0, true);
        }
        g.method_51448().popMatrix();
    }
}
