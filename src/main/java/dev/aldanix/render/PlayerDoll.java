package dev.aldanix.render;

import java.util.function.Consumer;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

/**
 * Player figure built from vanilla 64x64 skin cuboids, posed in model space.
 * All parts go into the one vertex consumer, feet at the local origin, oriented
 * by the caller's stack.
 */
public final class PlayerDoll {
    private PlayerDoll() {}

    /** model px -> world */
    public static final float PX = 0.05859375F;

    // hide mask bits
    public static final int HIDE_RLEG = 1, HIDE_LLEG = 2, HIDE_BODY = 4,
            HIDE_RARM = 8, HIDE_LARM = 16, HIDE_HEAD = 32, HIDE_ALL = 63;

    /** Pose in model pixels/degrees. Feet at origin, standing upright. */
    public static final class Pose {
        /**
         * rootY and rootPitch act on the whole figure, legs included. rootY is in model px after
         * scaling, so -10 lowers the feet by 10 * PX * scale.
         */
        public float rootY, rootPitch;            // whole model
        public float bodyPitch, headPitch, headYaw;
        public float rArmPitch, rArmRoll, lArmPitch, lArmRoll;
        public float rLegPitch, lLegPitch, rLegRoll, lLegRoll;
        /**
         * Multiplies PX, so it also scales the meshes handed to rightHand and head.
         */
        public float scale = 1f;                  // uniform model scale
        public int hide;                           // HIDE_* mask
        public boolean noOverlay;                  // skip the outer skin layer
        /**
         * Both consumers receive the already posed stack in model pixels. The hand mesh is drawn
         * even when HIDE_RARM is set.
         */
        public Consumer<class_4587> rightHand;     // mesh at the right hand
        public Consumer<class_4587> head;          // mesh on the head

        public static Pose standing() { return new Pose(); }
        /** Kneeling pose: root dropped, legs folded forward, head bowed. */
        public static Pose kneeling() {
            // The -10 drop leaves the hip 2 px up, so legs pitched near 90 degrees lie roughly
            // level with their 4 px thickness resting on the ground.
            Pose p = new Pose();
            p.rootY = -10f;
            p.rLegPitch = 88f; p.lLegPitch = 84f;
            p.bodyPitch = 18f; p.headPitch = 38f;
            p.rArmPitch = -12f; p.rArmRoll = 6f;
            p.lArmPitch = -8f; p.lArmRoll = -6f;
            return p;
        }
    }

    /**
     * Per-call flag read by limb and body. Each render resets it from the pose.
     */
    private static boolean overlay = true;

    /**
     * Emit the doll, feet at the local origin, oriented by the caller's stack.
     * Pose in model pixels/degrees (see Pose).
     */
    public static void render(class_4587 s, class_4588 vc, Pose p, boolean slim,
                              int light, float r, float g, float b, float a) {
        // The try/finally keeps dollDepth balanced even if emission or a consumer throws.
        MeshRenderer.dollDepth++;
        try { body(s, vc, p, slim, light, r, g, b, a); }
        finally { MeshRenderer.dollDepth--; }
    }

    private static void body(class_4587 s, class_4588 vc, Pose p, boolean slim,
                             int light, float r, float g, float b, float a) {
        // A near-transparent doll returns before any push, so the stack is left untouched and no
        // gear is recorded.
        if (a <= 0.003f) return;
        int ri = MeshRenderer.clamp255(r), gi = MeshRenderer.clamp255(g);
        int bi = MeshRenderer.clamp255(b), ai = MeshRenderer.clamp255(a);
        overlay = !p.noOverlay; // noOverlay skips the outer skin layer
        int hide = p.hide;
        // gear capture; capId routes limb emission to its gear slot
        boolean cap = Gear.capturing() && a > 0f;
        capL = light; capA = a;
        // Three pushes (root, body, head) are popped in reverse at the end. Every part inherits
        // the scale and the root pose.
        s.method_22903();
        // Scale comes first, so all later translations are in model pixels.
        s.method_22905(PX * p.scale, PX * p.scale, PX * p.scale);
        s.method_46416(0, p.rootY, 0);
        s.method_22907(class_7833.field_40714.rotationDegrees(p.rootPitch));

        // legs first (hang from the hip at local y=12)
        capId = cap ? "rleg" : null;
        if ((hide & HIDE_RLEG) == 0)
            limb(s, vc, -1.9f, 12f, 0, p.rLegPitch, p.rLegRoll, -2, -12, -2, 2, 0, 2,
                    0, 16, 0, 32, light, ri, gi, bi, ai, null);
        capId = cap ? "lleg" : null;
        if ((hide & HIDE_LLEG) == 0)
            limb(s, vc, 1.9f, 12f, 0, p.lLegPitch, p.lLegRoll, -2, -12, -2, 2, 0, 2,
                    16, 48, 0, 48, light, ri, gi, bi, ai, null);
        capId = null;

        // body (pivot at the hip, local y=12)
        s.method_22903();
        // Arms and head nest in this push, so they follow bodyPitch.
        s.method_46416(0, 12, 0);
        s.method_22907(class_7833.field_40714.rotationDegrees(p.bodyPitch));
        // body gear is recorded before the body cuboids
        if (cap && (hide & HIDE_BODY) == 0) Gear.record("body", s, capL, capA);
        if ((hide & HIDE_BODY) == 0) {
            box(s, vc, -4, 0, -2, 4, 12, 2, 16, 16, 0f, light, ri, gi, bi, ai);
            if (overlay) box(s, vc, -4, 0, -2, 4, 12, 2, 16, 32, 0.25f, light, ri, gi, bi, ai);
        }
        // Arm width is 4 px classic and 3 px slim. From the shoulder at x=-5 the right arm spans
        // -3..1 or -2..1, and from x=5 the left spans -1..3 or -1..2, so the inner edge always
        // meets the body at x=+-4.
        float aw = slim ? 3f : 4f;
        // arms (shoulder at local y=10, x=+-5) -- keep the right arm's transform if a
        // mesh is to be anchored at its hand
        capId = cap && (hide & HIDE_RARM) == 0 ? "rarm" : null;
        // When the arm is hidden but holding, alpha 0 is passed. limb then skips the cuboids yet
        // still poses and draws the hand mesh, and no rarm gear is recorded.
        if ((hide & HIDE_RARM) == 0 || p.rightHand != null)
            limb(s, vc, -5, 10, 0, p.rArmPitch, p.rArmRoll, -aw + 1, -10, -2, 1, 2, 2,
                    40, 16, 40, 32, light, ri, gi, bi, (hide & HIDE_RARM) == 0 ? ai : 0, p.rightHand);
        capId = cap ? "larm" : null;
        if ((hide & HIDE_LARM) == 0)
            limb(s, vc, 5, 10, 0, p.lArmPitch, p.lArmRoll, -1, -10, -2, aw - 1, 2, 2,
                    32, 48, 48, 48, light, ri, gi, bi, ai, null);

        // head (body-local pivot, neck at local y=12). Yaw first, then pitch
        s.method_22903();
        // This second 12 px lift stacks on the body's, putting the neck at 24 px and the head top
        // at 32.
        s.method_46416(0, 12, 0);
        // Pitch acts in the already yawed frame, so a turned head still nods about its own side
        // axis.
        s.method_22907(class_7833.field_40716.rotationDegrees(p.headYaw));
        s.method_22907(class_7833.field_40714.rotationDegrees(p.headPitch));
        // Cleared so no limb slot id outlives this call.
        capId = null;
        // The head mesh runs even with HIDE_HEAD set, at the posed neck in model px.
        if (p.head != null) p.head.accept(s);
        if (cap && (hide & HIDE_HEAD) == 0) Gear.record("head", s, capL, capA);
        if ((hide & HIDE_HEAD) == 0) {
            box(s, vc, -4, 0, -4, 4, 8, 4, 0, 0, 0f, light, ri, gi, bi, ai);
            if (overlay) box(s, vc, -4, 0, -4, 4, 8, 4, 32, 0, 0.5f, light, ri, gi, bi, ai);
        }
        // The pops match the head, body and root pushes, in that order.
        s.method_22909();

        s.method_22909();

        s.method_22909();
    }

    /**
     * Like overlay, these hold state for one render only; a render nested inside a hand or head
     * consumer overwrites them.
     */
    private static String capId; private static int capL; private static float capA; // gear capture scratch

    /** Box at the pivot, limb hanging down. u/v = base layer; ou/ov = overlay layer
     *  (drawn while overlay is on); hold = optional mesh anchored at the hand end. */
    private static void limb(class_4587 s, class_4588 vc, float px, float py, float pz,
                             float pitch, float roll, float x0, float y0, float z0, float x1, float y1, float z1,
                             int u, int v, int ou, int ov,
                             int light, int ri, int gi, int bi, int ai, Consumer<class_4587> hold) {
        s.method_22903();
        s.method_46416(px, py, pz);
        s.method_22907(class_7833.field_40718.rotationDegrees(roll)); // outward spread first
        s.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        // Gear gets the pivot transform after roll and pitch, before any cuboid.
        if (capId != null) Gear.record(capId, s, capL, capA);
        // ai 0 means pose-only: no cuboids are drawn, but hold still runs.
        if (ai > 0) {
            box(s, vc, x0, y0, z0, x1, y1, z1, u, v, 0f, light, ri, gi, bi, ai);
            if (overlay) box(s, vc, x0, y0, z0, x1, y1, z1, ou, ov, 0.25f, light, ri, gi, bi, ai);
        }
        if (hold != null) { // mesh anchored near the hand end
            s.method_22903();
            // The anchor is the limb's x centre, 1.5 px in from its far end. For a classic right
            // arm that is (-1, -8.5) from the shoulder.
            s.method_46416((x0 + x1) / 2f, y0 + 1.5f, 0f);
            hold.accept(s);
            s.method_22909();
        }
        s.method_22909();
    }

    /** Minecraft cuboid from corners in model px; u/v = top/left of the net, size from
     *  the corner deltas; inflate grows it (overlay layers). */
    private static void box(class_4587 s, class_4588 vc, float x0, float y0, float z0,
                            float x1, float y1, float z1, int u, int v, float inf,
                            int light, int ri, int gi, int bi, int ai) {
        // Net sizes come from the rounded, uninflated extents, so an inflated overlay stretches
        // the same net. A head 8x8x8 at (0,0) maps its front to u 8..16, v 8..16.
        float w = Math.round(x1 - x0), h = Math.round(y1 - y0), d = Math.round(z1 - z0);
        x0 -= inf; y0 -= inf; z0 -= inf; x1 += inf; y1 += inf; z1 += inf;
        class_4587.class_4665 m = s.method_23760();
        // All UVs divide by 64 for the 64x64 skin.
        float T = 64f;
        // front (+z)
        MeshRenderer.quad(vc, m, v3(x0, y1, z1), v3(x0, y0, z1), v3(x1, y0, z1), v3(x1, y1, z1),
                (u + d) / T, (v + d) / T, (u + d + w) / T, (v + d + h) / T, 0, 0, 1, light, ri, gi, bi, ai);
        // back (-z)
        MeshRenderer.quad(vc, m, v3(x1, y1, z0), v3(x1, y0, z0), v3(x0, y0, z0), v3(x0, y1, z0),
                (u + 2 * d + w) / T, (v + d) / T, (u + 2 * d + 2 * w) / T, (v + d + h) / T, 0, 0, -1, light, ri, gi, bi, ai);
        // left (-x)
        MeshRenderer.quad(vc, m, v3(x0, y1, z0), v3(x0, y0, z0), v3(x0, y0, z1), v3(x0, y1, z1),
                u / T, (v + d) / T, (u + d) / T, (v + d + h) / T, -1, 0, 0, light, ri, gi, bi, ai);
        // right (+x)
        MeshRenderer.quad(vc, m, v3(x1, y1, z1), v3(x1, y0, z1), v3(x1, y0, z0), v3(x1, y1, z0),
                (u + d + w) / T, (v + d) / T, (u + 2 * d + w) / T, (v + d + h) / T, 1, 0, 0, light, ri, gi, bi, ai);
        // top
        MeshRenderer.quad(vc, m, v3(x0, y1, z0), v3(x0, y1, z1), v3(x1, y1, z1), v3(x1, y1, z0),
                (u + d) / T, v / T, (u + d + w) / T, (v + d) / T, 0, 1, 0, light, ri, gi, bi, ai);
        // bottom
        MeshRenderer.quad(vc, m, v3(x0, y0, z1), v3(x0, y0, z0), v3(x1, y0, z0), v3(x1, y0, z1),
                (u + d + w) / T, v / T, (u + d + 2 * w) / T, (v + d) / T, 0, -1, 0, light, ri, gi, bi, ai);
    }

    /** Cuboid on a 64x32 armor texture; same net layout as box. */
    static void armorBox(class_4587 s, class_4588 vc, float x0, float y0, float z0,
                         float x1, float y1, float z1, int u, int v, float inf,
                         int light, int ri, int gi, int bi, int ai) {
        // Same net as box, but v is divided by 32. A 4x12x4 leg at v=16 spans v 20..32 on its
        // sides.
        float w = Math.round(x1 - x0), h = Math.round(y1 - y0), d = Math.round(z1 - z0);
        x0 -= inf; y0 -= inf; z0 -= inf; x1 += inf; y1 += inf; z1 += inf;
        class_4587.class_4665 m = s.method_23760();
        float TW = 64f, TH = 32f;
        MeshRenderer.quad(vc, m, v3(x0, y1, z1), v3(x0, y0, z1), v3(x1, y0, z1), v3(x1, y1, z1),
                (u + d) / TW, (v + d) / TH, (u + d + w) / TW, (v + d + h) / TH, 0, 0, 1, light, ri, gi, bi, ai);
        MeshRenderer.quad(vc, m, v3(x1, y1, z0), v3(x1, y0, z0), v3(x0, y0, z0), v3(x0, y1, z0),
                (u + 2 * d + w) / TW, (v + d) / TH, (u + 2 * d + 2 * w) / TW, (v + d + h) / TH, 0, 0, -1, light, ri, gi, bi, ai);
        MeshRenderer.quad(vc, m, v3(x0, y1, z0), v3(x0, y0, z0), v3(x0, y0, z1), v3(x0, y1, z1),
                u / TW, (v + d) / TH, (u + d) / TW, (v + d + h) / TH, -1, 0, 0, light, ri, gi, bi, ai);
        MeshRenderer.quad(vc, m, v3(x1, y1, z1), v3(x1, y0, z1), v3(x1, y0, z0), v3(x1, y1, z0),
                (u + d + w) / TW, (v + d) / TH, (u + 2 * d + w) / TW, (v + d + h) / TH, 1, 0, 0, light, ri, gi, bi, ai);
        MeshRenderer.quad(vc, m, v3(x0, y1, z0), v3(x0, y1, z1), v3(x1, y1, z1), v3(x1, y1, z0),
                (u + d) / TW, v / TH, (u + d + w) / TW, (v + d) / TH, 0, 1, 0, light, ri, gi, bi, ai);
        MeshRenderer.quad(vc, m, v3(x0, y0, z1), v3(x0, y0, z0), v3(x1, y0, z0), v3(x1, y0, z1),
                (u + d + w) / TW, v / TH, (u + d + 2 * w) / TW, (v + d) / TH, 0, -1, 0, light, ri, gi, bi, ai);
    }

    private static float[] v3(float x, float y, float z) {
        return new float[]{x, y, z};
    }
}
