package dev.aldanix.client;

import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * A tiny overlay that shows the cost of the AldaNix itself: how many milliseconds each
 * frame spends in effect rendering and what that is as a share of your frame time.
 */
public final class PerfHud {
    private PerfHud() {}

    /**
     * All cost counters are in nanoseconds. shownMs is the only value in milliseconds.
     */
    private static long frameNanos = 0;   // accumulated this frame
    private static long windowNanos = 0;  // summed over the current second
    private static long windowStart = 0;  // when this second started
    private static int windowFrames = 0;
    private static float shownMs = 0f;    // the average over the last second

    /** Adds one render to the current frame's cost. */
    public static void add(long nanos) { frameNanos += nanos; }

    /** Average cost per frame, in milliseconds. */
    public static float shownMs() { return shownMs; }

    /** Takes this frame's cost, updates the once-a-second average and draws the box if enabled. */
    public static void draw(class_332 g) {
        AldaNixConfig c = AldaNixConfig.get();
        long now = System.nanoTime();

        // The average runs even when the overlay is off, so shownMs() stays current for other
        // callers.
        windowNanos += frameNanos;
        frameNanos = 0;
        windowFrames++;
        if (windowStart == 0) windowStart = now;
        if (now - windowStart > 1_000_000_000L) {
            // windowFrames is at least 1 here, since it was just incremented.
            shownMs = windowFrames == 0 ? 0f : (windowNanos / 1_000_000f) / windowFrames;
            windowNanos = 0;
            windowFrames = 0;
            windowStart = now;
        }

        if (!c.perfOverlay) return;

        class_310 mc = class_310.method_1551();
        int fps = mc.method_47599();
        float frameMs = fps > 0 ? 1000f / fps : 0f;
        // Cost as a share of the frame time, e.g. 0.3 ms at 100 FPS (10 ms frames) is 3%.
        float pct = frameMs > 0 ? (shownMs / frameMs) * 100f : 0f;

        String title = "Vexa Kill FX";
        String msLine = String.format("%.2f ms / frame  (%.1f%%)", shownMs, pct);
        String fpsLine = fps + " FPS";
        int w = Math.max(mc.field_1772.method_1727(title),
                Math.max(mc.field_1772.method_1727(msLine), mc.field_1772.method_1727(fpsLine))) + 10;
        // The height fits the three text lines drawn at y+3, y+14 and y+25.
        int h = 36;
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();
        // A null corner means top right. Names ending in LEFT go left and names starting with TOP
        // go to the top.
        String corner = c.perfCorner == null ? "TOP_RIGHT" : c.perfCorner;
        int x = corner.endsWith("LEFT") ? 4 : sw - w - 4;
        int y = corner.startsWith("TOP") ? 4 : sh - h - 4;

        g.method_25294(x, y, x + w, y + h, 0x90000000);
        g.method_25294(x, y, x + 2, y + h, 0xFF000000 | c.uiAccent);
        g.method_51433(mc.field_1772, title, x + 6, y + 3, 0xFFFFFFFF, true);
        // Colour the cost by how heavy it is: green light, yellow moderate, red heavy.
        int col = pct < 2f ? 0xFF7DFFB0 : pct < 6f ? 0xFFFFE07A : 0xFFFF7A7A;
        g.method_51433(mc.field_1772, msLine, x + 6, y + 14, col, true);
        g.method_51433(mc.field_1772, fpsLine, x + 6, y + 25, 0xFFB0B0B0, true);
    }
}
