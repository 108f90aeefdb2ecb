package dev.aldanix.render;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/** Tinted primitive shapes built from quads (texture colour x vertex tint). */
public final class Prims {
    public static final class_2960 WHITE = tex("kfx_white");
    public static final class_2960 ANVIL = tex("kfx_anvil");
    public static final class_2960 METEOR = tex("kfx_meteor");
    public static final class_2960 NOISE = tex("kfx_noise");
    private static class_2960 tex(String n) {
        // Resolves to textures/entity/<n>.png in the aldanix namespace.
        return class_2960.method_60655("aldanix", "textures/entity/" + n + ".png");
    }
    private Prims() {}

    /** Box from two corners: the four side faces sample the left half of the texture,
     *  top and bottom the right half. */
    public static void box(class_4587 s, class_4588 vc, float x0, float y0, float z0,
                           float x1, float y1, float z1, int light, int r, int g, int b, int a) {
        class_4587.class_4665 m = s.method_23760();
        // Every side face stretches the whole left half regardless of its size, so non-cubic boxes
        // distort the texture.
        float su0 = 0f, su1 = 0.5f, tu0 = 0.5f, tu1 = 1f; // sides, top/bottom
        MeshRenderer.quad(vc, m, v(x0, y1, z1), v(x0, y0, z1), v(x1, y0, z1), v(x1, y1, z1), su0, 0, su1, 1, 0, 0, 1, light, r, g, b, a); // front (+z)
        MeshRenderer.quad(vc, m, v(x1, y1, z0), v(x1, y0, z0), v(x0, y0, z0), v(x0, y1, z0), su0, 0, su1, 1, 0, 0, -1, light, r, g, b, a); // back (-z)
        MeshRenderer.quad(vc, m, v(x1, y1, z1), v(x1, y0, z1), v(x1, y0, z0), v(x1, y1, z0), su0, 0, su1, 1, 1, 0, 0, light, r, g, b, a); // right (+x)
        MeshRenderer.quad(vc, m, v(x0, y1, z0), v(x0, y0, z0), v(x0, y0, z1), v(x0, y1, z1), su0, 0, su1, 1, -1, 0, 0, light, r, g, b, a); // left (-x)
        MeshRenderer.quad(vc, m, v(x0, y1, z0), v(x0, y1, z1), v(x1, y1, z1), v(x1, y1, z0), tu0, 0, tu1, 1, 0, 1, 0, light, r, g, b, a); // top
        MeshRenderer.quad(vc, m, v(x0, y0, z1), v(x0, y0, z0), v(x1, y0, z0), v(x1, y0, z1), tu0, 0, tu1, 1, 0, -1, 0, light, r, g, b, a); // bottom
    }

    /** Axis-aligned tinted cube, half-size half, centred at the stack origin. */
    public static void cube(class_4587 s, class_4588 vc, float half, int light,
                            int r, int g, int b, int a) {
        box(s, vc, -half, -half, -half, half, half, half, light, r, g, b, a);
    }

    /** Flat tinted ground decal in the XZ plane at y=0, half-extent half. */
    public static void decal(class_4587 s, class_4588 vc, float half, int light,
                             int r, int g, int b, int a) {
        class_4587.class_4665 m = s.method_23760();
        // The decal maps the full texture once, with its normal facing +y.
        MeshRenderer.quad(vc, m, v(-half, 0, -half), v(-half, 0, half), v(half, 0, half), v(half, 0, -half),
                0, 0, 1, 1, 0, 1, 0, light, r, g, b, a);
    }

    /** View-facing ribbon strip through world points. Width tapers toward the tail;
     *  cam = camera world pos, vertices are emitted camera-relative. */
    public static void ribbon(class_4587 s, class_4588 vc, class_243[] pts, class_243 cam,
                              float width, int light, int r, int g, int b, int a) {
        class_4587.class_4665 m = s.method_23760();
        // Fewer than two points emit nothing.
        for (int k = 0; k + 1 < pts.length; k++) {
            class_243 A = pts[k], B = pts[k + 1];
            class_243 d = B.method_1020(A);
            class_243 mid = A.method_1019(B).method_1021(0.5);
            class_243 toCam = cam.method_1020(mid);
            class_243 side = d.method_1036(toCam); // ribbon plane faces the camera
            // A zero-length segment, or one pointing at the camera, gives a near-zero side and is
            // skipped, leaving a gap. The check also keeps the normalize below off a zero vector.
            if (side.method_1027() < 1e-8) continue;
            // The taper divides by the point count, so the tail never narrows below 0.65 of width.
            // With 5 points the half-widths run 1, 0.93, 0.86, 0.79 and 0.72 times width; the
            // strip is twice that across.
            float wa = width * (1f - 0.35f * k / pts.length);
            float wb = width * (1f - 0.35f * (k + 1) / pts.length);
            class_243 sd = side.method_1029();
            // Each segment computes its own side vector, so neighbouring quads share end points
            // only where their sides agree.
            class_243 a0 = A.method_1019(sd.method_1021(wa)).method_1020(cam), a1 = A.method_1020(sd.method_1021(wa)).method_1020(cam);
            class_243 b0 = B.method_1019(sd.method_1021(wb)).method_1020(cam), b1 = B.method_1020(sd.method_1021(wb)).method_1020(cam);
            class_243 n = toCam.method_1029();
            MeshRenderer.quad(vc, m, f(a1), f(a0), f(b0), f(b1), 0, 1, 1, 0, (float) n.field_1352, (float) n.field_1351, (float) n.field_1350, light, r, g, b, a);
        }
    }

    /** Tinted latitude/longitude sphere of radius rad, centred at the stack origin. */
    public static void sphere(class_4587 s, class_4588 vc, float rad, int light,
                              int r, int g, int b, int a) {
        class_4587.class_4665 m = s.method_23760();
        // This gives 160 quads. In the pole bands two corners coincide, so those quads collapse to
        // triangles.
        int LAT = 10, LON = 16; // latitude bands x longitude segments
        for (int i2 = 0; i2 < LAT; i2++) {
            double t0 = Math.PI * i2 / LAT - Math.PI / 2, t1 = Math.PI * (i2 + 1) / LAT - Math.PI / 2;
            for (int j = 0; j < LON; j++) {
                double l0 = 2 * Math.PI * j / LON, l1 = 2 * Math.PI * (j + 1) / LON;
                float[] p00 = sp(rad, t0, l0), p01 = sp(rad, t0, l1), p10 = sp(rad, t1, l0), p11 = sp(rad, t1, l1);
                // The normal is the midpoint of one diagonal divided by rad. It points outward but
                // is a little under unit length, and rad 0 makes it NaN.
                float nx = (p10[0] + p01[0]) / (2 * rad), ny = (p10[1] + p01[1]) / (2 * rad), nz = (p10[2] + p01[2]) / (2 * rad);
                MeshRenderer.quad(vc, m, p00, p10, p11, p01, 0, 1, 1, 0, nx, ny, nz, light, r, g, b, a);
            }
        }
    }
    /**
     * lat runs from -pi/2 (y=-r) to pi/2 (y=r), with y up.
     */
    private static float[] sp(float r, double lat, double lon) {
        return new float[]{(float) (r * Math.cos(lat) * Math.cos(lon)), (float) (r * Math.sin(lat)),
                (float) (r * Math.cos(lat) * Math.sin(lon))};
    }

    private static float[] v(float x, float y, float z) {
        return new float[]{x, y, z};
    }
    private static float[] f(class_243 v) {
        return new float[]{(float) v.field_1352, (float) v.field_1351, (float) v.field_1350};
    }
}
