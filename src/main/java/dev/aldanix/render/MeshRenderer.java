/*
 * Writes triangles from a MeshModel.Part, or single quads, into a vertex consumer, each vertex
 * carrying position, colour, UV, the overlay field_21444, light and a normal passed with the
 * current pose. Colours can be recoloured globally through the static tint, which dollDepth
 * suspends while positive.
 */
package dev.aldanix.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

/** Emits baked triangle geometry (an {@link MeshModel.Part} or a quad) into a vertex consumer. */
public final class MeshRenderer {
    private MeshRenderer() {}

    /** RGB tint blended into every emitted vertex colour; negative = none. */
    public static int tint = -1;
    /** While positive, emitted vertices are left untinted. */
    public static int dollDepth = 0;
    /** Tint a vertex colour by {@link #tint}. */
    private static int[] tinted(int r, int g, int b) {
        // Keeps 28% of the colour and mixes in 72% of the tint scaled by luminance times 1.6,
        // capped at 255: white under tint 0xFF0000 has luminance 1, so red stays 255 and green
        // becomes round(255×0.28) = 71.
        if (tint < 0 || dollDepth > 0) return null;
        float lum = (0.30f * r + 0.59f * g + 0.11f * b) / 255f;
        float bias = 0.72f;
        int tr = (tint >> 16) & 0xFF, tg = (tint >> 8) & 0xFF, tb = tint & 0xFF;
        return new int[] {
                Math.min(255, Math.round(r * (1 - bias) + Math.min(255f, tr * lum * 1.6f) * bias)),
                Math.min(255, Math.round(g * (1 - bias) + Math.min(255f, tg * lum * 1.6f) * bias)),
                Math.min(255, Math.round(b * (1 - bias) + Math.min(255f, tb * lum * 1.6f) * bias))};
    }

    public static void drawPart(class_4587 ms, class_4588 vc, MeshModel.Part part, int light, float r, float g, float b, float a) {
        // Null parts, or alpha of 0.003 or less, emit nothing.
        if (part == null || a <= 0.003f) return;
        class_4587.class_4665 pose = ms.method_23760();
        // Channel floats are taken as 0..1 and turned into bytes once, before the loop.
        int ri = clamp255(r), gi = clamp255(g), bi = clamp255(b), ai = clamp255(a);
        float[] d = part.data;
        for (int i = 0; i < d.length; i += 24) {
            int[] t = tinted(ri, gi, bi);
            int R = t != null ? t[0] : ri, G = t != null ? t[1] : gi, B = t != null ? t[2] : bi;
            // the third vertex is repeated so each triangle fills a quad
            vertex(vc, pose, d, i + 0,  R, G, B, ai, light);
            vertex(vc, pose, d, i + 8,  R, G, B, ai, light);
            vertex(vc, pose, d, i + 16, R, G, B, ai, light);
            vertex(vc, pose, d, i + 16, R, G, B, ai, light);
        }
    }

    /**
     * Reads one vertex at offset o: position at o..o+2, UV at o+3..o+4, normal at o+5..o+7.
     */
    private static void vertex(class_4588 vc, class_4587.class_4665 pose, float[] d, int o,
                               int r, int g, int b, int a, int light) {
        vc.method_56824(pose, d[o], d[o + 1], d[o + 2])
          .method_1336(r, g, b, a)
          .method_22913(d[o + 3], d[o + 4])
          .method_22922(class_4608.field_21444)
          .method_60803(light)
          .method_60831(pose, d[o + 5], d[o + 6], d[o + 7]);
    }

    /**
     * Corners go out as p00, p01, p11, p10 with UVs (u0,v0), (u0,v1), (u1,v1), (u1,v0); one normal
     * serves all four.
     */
    public static void quad(class_4588 vc, class_4587.class_4665 pose,
                            float[] p00, float[] p01, float[] p11, float[] p10,
                            float u0, float v0, float u1, float v1,
                            float nx, float ny, float nz, int light, int r, int g, int b, int a) {
        int[] t = tinted(r, g, b);
        if (t != null) { r = t[0]; g = t[1]; b = t[2]; }
        put(vc, pose, p00, u0, v0, nx, ny, nz, light, r, g, b, a);
        put(vc, pose, p01, u0, v1, nx, ny, nz, light, r, g, b, a);
        put(vc, pose, p11, u1, v1, nx, ny, nz, light, r, g, b, a);
        put(vc, pose, p10, u1, v0, nx, ny, nz, light, r, g, b, a);
    }

    private static void put(class_4588 vc, class_4587.class_4665 pose,
                            float[] p, float u, float v, float nx, float ny, float nz, int light,
                            int r, int g, int b, int a) {
        vc.method_56824(pose, p[0], p[1], p[2])
          .method_1336(r, g, b, a)
          .method_22913(u, v)
          .method_22922(class_4608.field_21444)
          .method_60803(light)
          .method_60831(pose, nx, ny, nz);
    }

    /**
     * Maps 0..1 to 0..255 with rounding and clamping: 0.5 gives 128, 1.2 gives 255, -0.1 gives 0.
     */
    public static int clamp255(float v) { return Math.max(0, Math.min(255, Math.round(v * 255f))); }
}
