package dev.aldanix.cutscene;

import dev.aldanix.config.AldaNixConfig;

import java.util.function.Supplier;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Cinematic camera. A {@link CamPose} (eye position + look angles + blend weight)
 * is pulled each frame from the active source; this class holds that source and the
 * last pose, and paints the black bars and caption.
 */
public final class Cutscene {

    /**
     * Holds only static state and helpers, so it is never instantiated.
     */
    private Cutscene() {}

    public record CamPose(class_243 pos, float yaw, float pitch, float weight, float roll) {}

    /**
     * Only one source at a time; starting another replaces it.
     */
    private static Supplier<CamPose> source;
    private static CamPose last;
    private static boolean media = false;       // true while a media playback is driving
    private static boolean mediaBars = true;

    /**
     * Drive a media playback. {@code bars} = show the letterbox. Ignores the
     * {@code cutsceneCamera} kill-cam config.
     */
    public static void beginMedia(Supplier<CamPose> supplier, boolean bars) {
        // Unlike begin(), this ignores both suppress and the cutsceneCamera switch.
        source = supplier;
        media = true;
        mediaBars = bars;
    }

    /** True when a camera other than the gameplay camera is mostly in control. */
    public static boolean takenOver() {
        // Uses the same 0.25 threshold as hidesHud.
        return last != null && last.weight() > 0.25f;
    }

    /** While set, {@link #begin} is ignored. */
    public static boolean suppress = false;
    private static String captionTitle;
    private static String captionSub;
    private static float captionA;

    /** Start driving the camera from a pose source. */
    public static void begin(Supplier<CamPose> supplier) {
        // Skip while suppressed, and never run when the config switch is off.
        if (suppress) return;
        if (!AldaNixConfig.get().cutsceneCamera) return;
        media = false;
        source = supplier;
    }

    public static void stop() {
        // Clearing last makes active(), takenOver() and the letterbox go idle at once.
        source = null;
        last = null;
        captionA = 0f;
    }

    /** Set the caption line + its alpha. */
    public static void caption(String title, String sub, float alpha) {
        captionTitle = title;
        captionSub = sub;
        captionA = alpha;
    }

    /** Evaluate the current pose, or null if the cutscene has ended. */
    public static CamPose current() {
        if (source == null) return null;
        CamPose p;
        try {
            // Any Throwable from the source ends the cutscene, the same as a null pose.
            p = source.get();
        } catch (Throwable t) {
            p = null;
        }
        if (p == null) {
            source = null;
            last = null;
            captionA = 0f;
            return null;
        }
        last = p;
        return p;
    }

    public static boolean active() {
        // Matches the 0.001 cut-off in drawLetterbox.
        return last != null && last.weight() > 0.001f;
    }

    /** True when the in-game HUD should be hidden: enabled in the config, not a media
     *  playback, and the cinematic camera is mostly in control. */
    public static boolean hidesHud() {
        return AldaNixConfig.get().cutsceneHideHud && !media && last != null && last.weight() > 0.25f;
    }

    /** Draw animated black cinematic bars (grow/shrink with the camera weight). */
    public static void drawLetterbox(class_332 g) {
        if (last == null || last.weight() <= 0.001f) return;
        AldaNixConfig cfg = AldaNixConfig.get();
        boolean bars = media ? mediaBars : cfg.cutsceneBars;
        boolean caps = media ? cfg.mediaCamCaption : cfg.cutsceneCaptions;
        // Nothing to draw? bail (the caption is placed in the lower bar area)
        if (!bars && !caps) return;
        float ease = last.weight();
        // Each bar is at most 11.5% of the screen height. At weight 1 on a 1080 px screen that is
        // 124 px.
        int barH = Math.round(g.method_51443() * 0.115f * ease);
        if (barH <= 0) return;
        if (bars) {
            g.method_25294(0, 0, g.method_51421(), barH, 0xFF000000);
            g.method_25294(0, g.method_51443() - barH, g.method_51421(), g.method_51443(), 0xFF000000);
        }

        // Bottom caption inside the lower bar, when enabled
        float ca = caps ? captionA * Math.min(1f, ease * 1.5f) : 0f;
        // Bars of 10 px or less are too thin to hold the caption line.
        if (ca > 0.02f && captionTitle != null && barH > 10) {
            class_327 font = class_310.method_1551().field_1772;
            // Example: ca = 0.5 gives alpha 128 in the top byte.
            int a = (Math.max(5, Math.round(ca * 255)) << 24);
            int y = g.method_51443() - barH / 2 - 4;
            String sub = "  -  ";
            int full = font.method_1727(captionTitle) + font.method_1727(sub) + font.method_1727(captionSub);
            int x = (g.method_51421() - full) / 2;
            g.method_51433(font, captionTitle, x, y, a | (cfg.uiAccent & 0xFFFFFF), true);
            x += font.method_1727(captionTitle);
            g.method_51433(font, sub, x, y, a | 0x6F6B66, true);
            x += font.method_1727(sub);
            g.method_51433(font, captionSub, x, y, a | 0xEDEAE4, true);
        }
    }

    /** Interpolate between two yaw angles through the short way. */
    public static float lerpAngle(float from, float to, float t) {
        // Adding 540 keeps the operand positive for Java's signed %, giving d in [-180, 180). From
        // 350 to 10: d = 20, not -340. The result is not wrapped into 0–360.
        float d = (((to - from) % 360) + 540) % 360 - 180;
        return from + d * t;
    }

    /** Camera angles that look from {@code from} toward {@code to} (vanilla mapping). */
    public static float[] lookAt(class_243 from, class_243 to) {
        class_243 d = to.method_1020(from);
        // Looking toward +z gives yaw 0 and toward +x gives -90. A target above gives negative
        // pitch.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        double horiz = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
        float pitch = (float) Math.toDegrees(-Math.atan2(d.field_1351, horiz));
        return new float[] {yaw, pitch};
    }
}
