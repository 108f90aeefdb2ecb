// Stand-in for Minecraft's DrawContext (class_332): every draw is recorded via Trace.gui at its posed position.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.main.Trace;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final int width, height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** the GUI render state special elements are submitted to */
    final class_11246 field_59826 = new class_11246();

    /** width/height: the scaled window size. */
    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getScaledWindowWidth */
    public int method_51421() { return width; }
    /** getScaledWindowHeight */
    public int method_51443() { return height; }
    /** getMatrices */
    public Matrix3x2fStack method_51448() { return pose; }

    private String at(float x, float y) {
        Vector2f v = pose.transformPosition(x, y, new Vector2f());
        return Math.round(v.x) + "," + Math.round(v.y);
    }

    private String rect(int x0, int y0, int x1, int y1) { return at(x0, y0) + "," + at(x1, y1); }

    private String scale() {
        float s = (float) Math.sqrt(pose.m00 * pose.m00 + pose.m01 * pose.m01);
        return Math.abs(s - 1f) > 0.01f ? String.format(" x%.2f", s) : "";
    }

    private static String hex(int c) { return String.format("#%08X", c); }

    /** fill */
    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        Trace.gui("fill " + rect(x0, y0, x1, y1) + " " + hex(color));
    }

    /** fillGradient (top to bottom) */
    public void method_25296(int x0, int y0, int x1, int y1, int top, int bottom) {
        Trace.gui("gradient " + rect(x0, y0, x1, y1) + " " + hex(top) + ">" + hex(bottom));
    }

    /** drawText(font, String, x, y, color, shadow); fully transparent text is skipped as in the game. */
    public void method_51433(class_327 font, String s, int x, int y, int color, boolean shadow) {
        if (s == null || (color >>> 24) == 0) return;
        Trace.gui("text \"" + s + "\" " + at(x, y) + " " + hex(color) + (shadow ? " shadow" : "") + scale());
    }

    /** drawText(font, Text, ...) */
    public void method_51439(class_327 font, class_2561 t, int x, int y, int color, boolean shadow) {
        method_51433(font, t.getString(), x, y, color, shadow);
    }

    /** drawText(font, OrderedText, ...) */
    public void method_51430(class_327 font, class_5481 t, int x, int y, int color, boolean shadow) {
        StringBuilder sb = new StringBuilder();
        t.accept((i, st, cp) -> { sb.appendCodePoint(cp); return true; });
        method_51433(font, sb.toString(), x, y, color, shadow);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 font, String s, int cx, int y, int color) {
        method_51433(font, s, cx - font.method_1727(s) / 2, y, color, true);
    }

    /** drawTexture(pipeline, id, x, y, u, v, w, h, regionW, regionH, texW, texH, color) */
    public void method_25293(RenderPipeline pipeline, class_2960 tex, int x, int y, float u, float v, int w, int h,
                             int rw, int rh, int tw, int th, int color) {
        Trace.gui("texture " + tex + " " + at(x, y) + " " + w + "x" + h + scale() + " uv " + (int) u + "," + (int) v
                + " " + hex(color));
    }

    /** enableScissor */
    public void method_44379(int x0, int y0, int x1, int y1) { Trace.gui("scissor " + rect(x0, y0, x1, y1)); }

    /** disableScissor */
    public void method_44380() { Trace.gui("scissor off"); }

    /** drawItem */
    public void method_51427(class_1799 item, int x, int y) { Trace.gui("item " + item + " " + at(x, y) + scale()); }

    /** drawStackOverlay (count and durability bar) */
    public void method_51431(class_327 font, class_1799 item, int x, int y) {
        Trace.gui("item overlay " + item + " " + at(x, y) + scale());
    }

    /** drawStackOverlay with a count label */
    public void method_51432(class_327 font, class_1799 item, int x, int y, String label) {
        Trace.gui("item overlay " + item + " \"" + label + "\" " + at(x, y) + scale());
    }
}
