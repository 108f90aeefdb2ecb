package dev.aldanix.anim.torn;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshRenderer;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * The victim rises with arms and legs splayed wide and hovers. One limb at a
 * time is stretched out on strands of flesh and torn off; each severed limb
 * tumbles down to the ground. Afterwards the body drops and lies down.
 */
public final class TornAnimation extends CinematicAnimation {

    private static final float DURATION = 6.60f;
    private static final float LIFT_END  = 1.00f;   // hovering above the ground
    private static final float DROP      = 4.60f;   // stops floating, falls down
    private static final float PULL      = 0.85f;   // grasp→tear per limb
    private static final float FADE      = 6.00f;

    private static final float HOVER = 1.15f;

    private static final class_2960 FLESH =
            class_2960.method_60655("aldanix", "textures/entity/flesh.png");

    /** Limb bits: rArm, lArm, rLeg, lLeg. */
    private static final int[] BIT = {8, 16, 1, 2};
    /** Shoulder/hip pivot per limb, px, doll space. */
    private static final float[][] PIVOT = {
            {-5f, 22f, 0f}, {5f, 22f, 0f}, {-1.9f, 12f, 0f}, {1.9f, 12f, 0f}};
    /** The splay — every limb thrown wide (pure Z roll), arms at ±80, legs at ±28. */
    private static final float[] ROLL = {-80f, 80f, -28f, 28f};
    /** Sequential: right arm, then left arm, then right leg, then left leg. */
    private static final float[] START = {1.10f, 1.90f, 2.70f, 3.50f};
    /** Limb length, px. */
    private static final float LIMB_LEN = 12f;

    public TornAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    /** Rises with a single smooth ease and bobs lightly while held, then falls
     *  under gravity and stops at the ground. */
    private float floatY(float t) {
        if (t < DROP) {
            float rise = Ease.inOutCubic(Ease.range(t, 0.10f, LIFT_END));
            float bob  = 0.06f * (float) Math.sin(t * 2.4f);
            return HOVER * rise + bob;
        }
        float s = t - DROP;
        // Starts the fall from exactly the height the hover reached at DROP, so there is no jump;
        // rise is already 1 here.
        float startY = HOVER + 0.06f * (float) Math.sin(DROP * 2.4f);
        // 4.9 is half of 9.8 in free fall. startY is the bob at DROP (about 1.09), so the body
        // reaches the ground after √(1.09 / 4.9) ≈ 0.47 s, the time the landing thud uses.
        return Math.max(0f, startY - 4.9f * s * s);                // stops at ground
    }

    /** Each splayed limb's outward unit direction in the doll's x/y plane. */
    private static float[] dir(int k) {
        double r = Math.toRadians(ROLL[k]);
        // Roll 0 gives (0, -1), a limb hanging straight down. The right arm at -80° gives about
        // (-0.98, -0.17), out to its side.
        return new float[]{(float) Math.sin(r), (float) (-Math.cos(r))};
    }

    /** Eased 0→1 stretch progress over the limb's pull window. */
    private float stretch(int k, float t) { return Ease.inQuad(Ease.range(t, START[k], START[k] + PULL)); }

    private boolean torn(int k, float t) { return t >= START[k] + PULL; }

    /** How far the seized limb is pulled out along its direction, px, with a tremor while stretching. */
    private float gap(int k, float t) {
        float k0 = stretch(k, t);
        // The tremor only runs while 0 < k0 < 1, so at the tear the gap is exactly 4.5 px. That
        // matches the 4.5 px tip offset the flying limb launches from.
        return k0 * 4.5f + (k0 > 0f && k0 < 1f ? (float) Math.sin(t * 60f) * 0.35f * k0 : 0f);
    }

    /** Shoulder/hip world position. */
    private class_243 socket(int k, float t) {
        // Doll pixels to blocks; 17.066667 at the limb re-seat is its reciprocal.
        final float s = 0.05859375f;
        float[] p = PIVOT[k];
        return world(V, p[0] * s, floatY(t) + p[1] * s, p[2] * s);
    }

    @Override
    protected void onTick(float pt, float t) {
        if (crossed(pt, t, 0.02f)) {
            FX.sound(V, class_3417.field_14858, 1f, 0.5f);
            FX.sound(V, class_3417.field_15115, 0.8f, 0.7f);
        }

        // Aura particles while suspended.
        if (t < DROP) {
            class_243 torso = V.method_1031(0, floatY(t) + 0.9, 0);
            FX.burst(class_2398.field_11249, torso, 1, 0.5, 0.02);
            if (every(pt, t, 0.2f, DROP, 0.5f))
                FX.burst(class_2398.field_11251, V.method_1031(0, 0.1, 0), 4, 0.5, 0.01);
        }

        for (int k = 0; k < 4; k++) {
            class_243 s = socket(k, t);

            // Grasp, then hold and stretch.
            if (crossed(pt, t, START[k])) {
                FX.sound(s, class_3417.field_15095, 1f, 0.5f);
                FX.sound(s, class_3417.field_15115, 0.9f, 0.6f + k * 0.04f);
            }
            // Blood drips from the socket for the whole grasp-to-tear window.
            if (t > START[k] && t < START[k] + PULL) {
                if (every(pt, t, START[k], START[k] + PULL, 0.18f))
                    FX.sound(s, class_3417.field_15148, 0.9f, 0.4f + stretch(k, t) * 0.4f);
                FX.one(FX.BLOOD, s, new class_243(0, -0.04, 0));
            }

            // The tear.
            if (crossed(pt, t, START[k] + PULL)) {
                FX.sound(s, class_3417.field_21872, 1.1f, 0.55f);
                FX.sound(s, class_3417.field_15075, 0.6f, 0.5f);
                FX.sound(s, class_3417.field_15115, 1f, 0.5f);
                FX.burst(FX.BLOOD, s, 26, 0.12, 0.16);
                FX.burst(FX.BLOOD_DARK, s, 10, 0.08, 0.08);
            }
            // Torn stump bleeds; the flying limb leaves a trail.
            if (torn(k, t) && t < 5.1f
                    && every(pt, t, START[k] + PULL, 5.1f, 0.2f))
                FX.one(FX.BLOOD, s, new class_243(0, -0.06, 0));
            // The flying limb trails blood for 0.7 s after the tear.
            if (torn(k, t) && t < START[k] + PULL + 0.7f)
                FX.one(FX.BLOOD, limbWorld(k, t), new class_243(0, -0.03, 0));

            // The limb touches down.
            if (crossed(pt, t, START[k] + PULL + landTime(k))) {
                FX.sound(limbWorld(k, t), class_3417.field_14778, 1f, 0.7f);
                FX.burst(FX.BLOOD, limbWorld(k, t), 8, 0.2, 0.05);
            }
        }

        // DROP + 0.47 matches the moment floatY first reaches zero.
        if (crossed(pt, t, DROP + 0.47f)) {
            FX.sound(V, class_3417.field_14794, 1.2f, 0.7f);
            FX.ring(FX.BLOOD, V.method_1031(0, 0.12, 0), 0.6, 26, 0.04);
            FX.burst(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 18, 0.5, 0.08);
        }
    }

    /** Time for a severed limb to fall from its socket height to the ground —
     *  solves 4.9·t² − 1.2·t − y0 = 0. */
    private float landTime(int k) {
        // Launch height is the hover plus the pivot height, and this takes the positive root. For
        // an arm, y0 = 1.15 + 22 × 0.05859375 ≈ 2.44, giving (1.2 + √(1.44 + 19.6 × 2.44)) / 9.8 ≈
        // 0.84 s.
        float y0 = HOVER + PIVOT[k][1] * 0.05859375f;
        float v = 1.2f;                       // initial upward launch speed
        return (float) ((v + Math.sqrt(v * v + 4 * 4.9 * y0)) / (2 * 4.9));
    }

    /** A severed limb's world position at {@code t} — launched out along its
     *  splay, then gravity drops it to the ground. */
    private class_243 limbWorld(int k, float t) {
        float tr = START[k] + PULL;
        float s = Math.max(0f, t - tr);
        float land = landTime(k);
        // After landing the position freezes. The y clamp at 0.15 keeps the limb just above the
        // floor.
        float sf = Math.min(s, land);                  // freeze at the ground
        final float ls = 0.05859375f;
        float[] d = dir(k);
        float[] p = PIVOT[k];
        // Launch out along the splay plus a small sideways kick.
        float gx = d[0] * 4.5f, gy = d[1] * 4.5f;      // tip offset, px
        // The sideways kick takes the sign of the splay x, so each limb flies outward on its own
        // side.
        double x = (p[0] + gx) * ls + d[0] * 1.6 * sf + (d[0] > 0 ? 1 : -1) * 0.4 * sf;
        // Vertical: launched up, then falls under gravity.
        double y = floatY(tr) + (p[1] + gy) * ls + (1.20 * sf) - (4.9 * sf * sf);
        // Clamp just above the floor.
        y = Math.max(0.15, y);
        // Even indices (right limbs) drift toward +z, odd ones toward −z.
        double z = 0.5 * sf * (k % 2 == 0 ? 1 : -1);
        return world(V, x, y, z);
    }

    /** The splayed pose with a fading whole-body tremor, then lying down after the drop. */
    private PlayerDoll.Pose pose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // Spread the limbs into the splay while rising.
        float e = Ease.outCubic(Ease.range(t, 0.15f, LIFT_END));
        p.rArmRoll = ROLL[0] * e;  p.lArmRoll = ROLL[1] * e;
        p.rLegRoll = ROLL[2] * e;  p.lLegRoll = ROLL[3] * e;
        // Tremor gate: 1 = full tremor, fading to 0 (still, head bowed).
        float gate = 1f - Ease.range(t, 3.20f, 4.20f);
        // The gate fades from 3.20 s to 4.20 s, blending the head from a shaking −15° to a still
        // 30° bow.
        p.headPitch = (-15f + wave(t, 7f, 12f)) * gate + 30f * (1 - gate);
        p.headYaw   = wave(t, 5f, 20f) * gate;
        p.bodyPitch = wave(t, 9f, 4f) * gate;
        p.rArmPitch = wave(t, 13f, 10f) * gate;
        p.lArmPitch = -wave(t, 12f, 10f) * gate;
        p.rLegPitch = wave(t, 15f, 14f) * gate;
        p.lLegPitch = -wave(t, 14f, 14f) * gate;
        // After the drop the body tips forward and sinks to lie on the ground.
        float lie = Ease.inCubic(Ease.range(t, DROP + 0.30f, DROP + 0.55f));
        p.rootPitch = -85f * lie;
        p.rootY     = -1.00f * lie;
        return p;
    }

    /** Copy of the pose that shows only the parts in {@code keep} and hides the rest. */
    private static PlayerDoll.Pose only(PlayerDoll.Pose s, int keep) {
        PlayerDoll.Pose p = copy(s);
        // Six hide bits; every part except those in keep is hidden.
        p.hide = (0x3F & ~keep);
        return p;
    }

    /** Shallow copy of a pose's angles, offsets and scale (not its hide mask). */
    private static PlayerDoll.Pose copy(PlayerDoll.Pose s) {
        // hide is left at the new pose's default; only() relies on that to set its own mask.
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.rootY = s.rootY; p.rootPitch = s.rootPitch; p.bodyPitch = s.bodyPitch;
        p.headPitch = s.headPitch; p.headYaw = s.headYaw;
        p.rArmPitch = s.rArmPitch; p.rArmRoll = s.rArmRoll;
        p.lArmPitch = s.lArmPitch; p.lArmRoll = s.lArmRoll;
        p.rLegPitch = s.rLegPitch; p.lLegPitch = s.lLegPitch;
        p.rLegRoll = s.rLegRoll; p.lLegRoll = s.lLegRoll;
        p.scale = s.scale;
        return p;
    }

    /** A straight flesh strand from (ax,ay)→(bx,by) in doll pixel coords, with a
     *  square cross-section {@code w} px. */
    private static void strand(class_4587 stack, class_4588 vc,
                               float ax, float ay, float bx, float by, float w, int light) {
        float dx0 = bx - ax, dy0 = by - ay;
        float len = (float) Math.sqrt(dx0 * dx0 + dy0 * dy0);
        // Skips near-zero strands, whose direction from atan2 would be meaningless.
        if (len < 0.05f) return;
        stack.method_22903();
        stack.method_46416(ax, ay, 0f);
        // Turns +x onto the strand direction so the box below can run along x.
        stack.method_22907(class_7833.field_40718.rotation((float) Math.atan2(dy0, dx0)));
        box(stack, vc, 0f, -w / 2f, -w / 2f, len, w / 2f, w / 2f, light);
        stack.method_22909();
    }

    /** Axis-aligned box in the current space. */
    private static void box(class_4587 stack, class_4588 vc,
                            float x0, float y0, float z0, float x1, float y1, float z1, int light) {
        class_4587.class_4665 p = stack.method_23760();
        int c = 255;
        // White vertex colour and full 0..1 UVs on each face, each with its outward normal.
        MeshRenderer.quad(vc, p, v(x0, y1, z1), v(x0, y0, z1), v(x1, y0, z1), v(x1, y1, z1), 0, 0, 1, 1, 0, 0, 1, light, c, c, c, 255);
        MeshRenderer.quad(vc, p, v(x1, y1, z0), v(x1, y0, z0), v(x0, y0, z0), v(x0, y1, z0), 0, 0, 1, 1, 0, 0, -1, light, c, c, c, 255);
        MeshRenderer.quad(vc, p, v(x0, y1, z0), v(x0, y1, z1), v(x1, y1, z1), v(x1, y1, z0), 0, 0, 1, 1, 0, 1, 0, light, c, c, c, 255);
        MeshRenderer.quad(vc, p, v(x0, y0, z1), v(x0, y0, z0), v(x1, y0, z0), v(x1, y0, z1), 0, 0, 1, 1, 0, -1, 0, light, c, c, c, 255);
        MeshRenderer.quad(vc, p, v(x0, y1, z0), v(x0, y0, z0), v(x0, y0, z1), v(x0, y1, z1), 0, 0, 1, 1, -1, 0, 0, light, c, c, c, 255);
        MeshRenderer.quad(vc, p, v(x1, y1, z1), v(x1, y0, z1), v(x1, y0, z0), v(x1, y1, z0), 0, 0, 1, 1, 1, 0, 0, light, c, c, c, 255);
    }

    private static float[] v(float x, float y, float z) { return new float[]{x, y, z}; }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1, 0));
        // Fades out over the last 0.6 s, from 6.00 s to 6.60 s.
        float alpha = 1f - Ease.range(t, FADE, DURATION);
        PlayerDoll.Pose pose = pose(t);
        float fy = floatY(t);
        // Same threshold where the lie-down ease begins, so strands and stumps vanish as the body
        // tips.
        boolean lying = t > DROP + 0.30f;

        // Which limbs are gone and which one is currently being pulled.
        int tornMask = 0; int pulling = -1;
        for (int k = 0; k < 4; k++) {
            // Only one limb is tracked as pulling: the first one that has started but is not yet
            // torn.
            if (torn(k, t)) tornMask |= BIT[k];
            else if (pulling < 0 && t >= START[k]) pulling = k;
        }

        // ── TORSO: the body without torn or pulled limbs, growing paler ─────
        PlayerDoll.Pose torsoPose = copy(pose);
        // Torn and pulled limbs are hidden here because they are drawn separately below.
        torsoPose.hide = tornMask | (pulling >= 0 ? BIT[pulling] : 0);
        // Fades from 1 to 0.65 between 1.10 s and 4.40 s. The first colour term stays at 1,
        // tinting the body.
        float pale = 1f - 0.35f * Ease.range(t, 1.10f, 4.40f);
        doll(stack, buffers, cam, V.method_1031(0, fy, 0), yaw, torsoPose, light, 1f, pale, pale, alpha);

        // ── the seized limb, pulled out along its splay, with flesh strands
        //    bridging the socket and the limb. (Upright only.)
        if (pulling >= 0 && !lying) {
            int k = pulling;
            float g = gap(k, t);
            float[] d = dir(k);
            stack.method_22903();
            // Positions are relative to the camera.
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + fy - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));

            // The seized limb, offset outward by the current gap.
            stack.method_22903();
            stack.method_46416(d[0] * g * 0.05859375f, d[1] * g * 0.05859375f, 0f);
            class_4588 dv = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            PlayerDoll.render(stack, dv, only(pose, BIT[k]), victim.slim(), light,
                    1f, pale, pale, alpha);
            stack.method_22909();

            // Strands and stumps are built in doll pixels, after the limb doll has been drawn
            // unscaled.
            stack.method_22905(0.05859375f, 0.05859375f, 0.05859375f);
            class_4588 fv = buffers.method_73477(KFXRenderTypes.translucent(FLESH));
            float[] p = PIVOT[k];
            float sx = p[0] + d[0] * 0.6f, sy = p[1] + d[1] * 0.6f;
            // At g = 0 the strand is 1.10 px thick; at full gap 4.5 it is 1.10 − 0.81 = 0.29 px.
            // The 0.25 floor only guards larger gaps.
            float th = Math.max(0.25f, 1.10f - g * 0.18f);          // thins as it stretches
            float px = -d[1], py = d[0];                              // offset axis ⟂ splay
            for (int s = -1; s <= 1; s++) {
                float o = s * 1.1f;
                // Three strands at offsets −1.1, 0 and 1.1 across the splay; their far ends pinch
                // in to 0.8 of that spread.
                float ex = sx + px * o * 0.8f + d[0] * g, ey = sy + py * o * 0.8f + d[1] * g;
                strand(stack, fv, sx + px * o, sy + py * o, ex, ey, th * (s == 0 ? 1.3f : 0.8f), light);
            }

            stack.method_22909();
        }

        // ── stumps: a thick flesh stub at each torn limb's socket. Upright only.
        if (tornMask != 0 && !lying) {
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + fy - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            stack.method_22905(0.05859375f, 0.05859375f, 0.05859375f);
            class_4588 fv = buffers.method_73477(KFXRenderTypes.translucent(FLESH));
            for (int k = 0; k < 4; k++) {
                if (!torn(k, t)) continue;
                float[] p = PIVOT[k];
                float[] d = dir(k);
                float cx = p[0] + d[0] * 0.9f, cy = p[1] + d[1] * 0.9f;
                strand(stack, fv, cx - d[0] * 0.8f, cy - d[1] * 0.8f,
                       cx + d[0] * 0.6f, cy + d[1] * 0.6f, 3.2f, light);
            }
            stack.method_22909();
        }

        // ── FLYING / RESTING LIMBS: launched out, then dropped to the ground. ──
        for (int k = 0; k < 4; k++) {
            if (!torn(k, t)) continue;
            float s = t - START[k] - PULL;
            float land = landTime(k);
            class_243 w = limbWorld(k, t);
            float[] p = PIVOT[k];
            float[] d = dir(k);
            stack.method_22903();
            stack.method_22904(w.field_1352 - cam.field_1352, w.field_1351 - cam.field_1351, w.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            // Tumble while airborne, snapping to a quarter-turn after landing.
            float spin = (d[0] > 0 ? -1 : 1) * 240f * Math.min(s, land);
            // Snaps to a multiple of 90° plus one more quarter turn. For an arm, 240 × 0.84 ≈ 201°
            // becomes 2 × 90 + 90 = 270°.
            if (s >= land) spin = (d[0] > 0 ? -1 : 1) * (Math.round(240f * land / 90f) * 90f + 90f);
            stack.method_22907(class_7833.field_40718.rotationDegrees(spin));
            stack.method_22907(class_7833.field_40714.rotationDegrees(70f * Math.min(s, land)));
            stack.method_22905(0.05859375f, 0.05859375f, 0.05859375f);

            // Re-seat the single limb mesh at its tip, then undo the pixel scale.
            stack.method_46416(-(p[0] + d[0] * 4.5f), -(p[1] + d[1] * 4.5f), -p[2]);
            stack.method_22905(17.066667f, 17.066667f, 17.066667f);
            class_4588 dv = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            // The limb keeps the pose it had at the moment it was torn off.
            PlayerDoll.Pose lp = only(pose(START[k] + PULL), BIT[k]);
            PlayerDoll.render(stack, dv, lp, victim.slim(), light, 1f, pale, pale, alpha);

            stack.method_22909();
        }
    }
}
