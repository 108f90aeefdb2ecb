/*
 * Plays a timed shark attack around V. The constructor fixes a sideways axis from the victim's
 * yaw, and the breach arc runs along that axis. sharkState maps time to the shark's position,
 * heading and pitch: it circles until DIVE_END, then follows a parabolic arc. onTick reads that
 * state and surfaceCrossings to time sounds and particles, and render reads the same state, jaw
 * and tail angles to draw the doll, the shark and a pool that grows and then turns red. All timing
 * is absolute seconds measured against the constants below.
 */
package dev.aldanix.anim.shark;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * A pool opens under the victim; a shark circles, dives, breaches across
 * the pool and bites, leaving the water red.
 */
public final class SharkAnimation extends CinematicAnimation {

    private static final float POOL_IN = 0.60f;
    private static final float CIRCLE_START = POOL_IN;
    private static final float CIRCLE_END = 3.30f;
    private static final float DIVE_END = 3.60f;
    private static final float BREACH = DIVE_END;
    private static final float ARC_END = 4.80f;
    private static final float CHOMP = 4.20f;
    private static final float BLOOD = 4.90f;
    private static final float POOL_OUT = 6.40f;
    private static final float DURATION = 7.10f;

    /**
     * The arc runs from -4.2 to 1.0 along side, starts 3.6 below V and peaks 1.2 above it.
     */
    private static final double ARC_FROM = -4.2;
    private static final double ARC_TO = 1.0;
    private static final double ARC_DEPTH = -3.6;
    private static final double ARC_TOP = 1.2;
    private static final float POOL_SCALE = 1.4f;
    /**
     * The gaps between beats shrink (0.65, 0.5, 0.4 … 0.14 s), so the pulse quickens as the
     * circling tightens.
     */
    private static final float[] BEATS = {0.8f, 1.45f, 1.95f, 2.35f, 2.65f, 2.88f, 3.06f, 3.2f};

    private static final double CIRCLE_R = 2.2;
    private static final double FIN_DEPTH = -0.95;

    private final MeshModel model;

    private final float sideYaw;
    /**
     * Horizontal unit vector at yaw + 90°, perpendicular to the victim's facing; the breach arc
     * and its splash points are placed along it.
     */
    private final class_243 side;

    public SharkAnimation(VictimSnapshot victim) {
        super(victim);
        model = ModelRegistry.get("shark");
        sideYaw = yaw + 90f;
        double r = Math.toRadians(sideYaw);
        side = new class_243(Math.sin(r), 0, Math.cos(r));
    }

    @Override
    public float duration() {
        return DURATION;
    }

    // --- trajectories -----------------------------------------------------

    private float circleAngle(float t) {
        // u runs 0 to 1 over 0.60–3.60 s. The linear half-turn term sets a base speed, and the
        // quadratic term adds 3.5π more, weighted toward the end, so the fin speeds up as it nears
        // the dive.
        float u = Ease.range(t, CIRCLE_START, DIVE_END);
        return (float) (Ease.inQuad(u) * (3.5 * Math.PI) + u * (0.5 * Math.PI));
    }

    private double arcX(double u) {
        return ARC_FROM + (ARC_TO - ARC_FROM) * u;
    }

    private double arcY(double u) {
        // Parabola in u: at u = 0 and u = 1 it gives ARC_DEPTH (-3.6), and at u = 0.5 it gives
        // -3.6 + 19.2 × 0.25 = 1.2, which is ARC_TOP.
        return ARC_DEPTH + 4.0 * (ARC_TOP - ARC_DEPTH) * u * (1.0 - u);
    }

    /**
     * The array order and types matter: index 0 is the position, and indices 1 and 2 are boxed
     * Floats, which onTick and render cast back by position.
     */
    private Object[] sharkState(float t) { // {pos, yaw, pitch}
        if (t < DIVE_END) {
            float a = circleAngle(t);
            class_243 p = V.method_1031(Math.cos(a) * CIRCLE_R, FIN_DEPTH, Math.sin(a) * CIRCLE_R);
            if (t > CIRCLE_END) { // drain
                // Over the last 0.3 s before DIVE_END the fin sinks by up to 4 blocks, so it is
                // gone below the surface before the arc starts.
                p = p.method_1031(0, -4.0 * Ease.inCubic(Ease.range(t, CIRCLE_END, DIVE_END)), 0);
            }
            // Taken from atan2(-sin a, cos a), this equals -a wrapped to degrees, so the heading
            // turns with the circle.
            float heading = (float) Math.toDegrees(Math.atan2(-Math.sin(a), Math.cos(a)));
            float rise = Ease.range(t, POOL_IN, POOL_IN + 0.4f);
            // Before 0.60 s the shark sits 2 blocks lower, and it rises to fin depth by 1.0 s as
            // the pool opens.
            p = p.method_1031(0, -2.0 * (1.0f - rise), 0); // not yet in the water
            return new Object[]{p, heading, 0f};
        }
        double u = Ease.range(t, BREACH, ARC_END);
        class_243 p = V.method_1019(side.method_1021(arcX(u))).method_1031(0, arcY(u), 0);
        double dx = ARC_TO - ARC_FROM;
        // Derivatives of arcY and arcX with respect to u. Their atan2 gives the climb angle: about
        // -75° pitch at u = 0, 0° at the apex and about +75° at u = 1.
        double dy = 4.0 * (ARC_TOP - ARC_DEPTH) * (1.0 - 2.0 * u);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, dx));
        return new Object[]{p, sideYaw, pitch};
    }

    private double[] surfaceCrossings() {
        // arcY = 0 needs 19.2·u(1-u) = 3.6, so u(1-u) = 0.1875. That gives root = 0.25 and u =
        // 0.25 and 0.75, at x = -2.9 and -0.3. The array returns the two x values and then the two
        // u values.
        double k = 0.1875; // value of u * (1 - u) where the arc meets the surface
        double root = Math.sqrt(0.25 - k);
        return new double[]{arcX(0.5 - root), arcX(0.5 + root), 0.5 - root, 0.5 + root};
    }

    // --- jaw --------------------------------------------------------------

    private float jawOpen(float t) {
        if (t < DIVE_END) {
            return 4f + wave(t, 3.0f, 3f); // toothy grin while circling
        }
        float u = Ease.range(t, BREACH, ARC_END);
        // In arc terms, the jaw opens to 46° between u = 0.16 and 0.42 (t ≈ 3.79–4.10). It then
        // snaps shut between u = 0.47 and 0.50, and u = 0.50 is the apex at t = 4.20, the CHOMP
        // mark.
        if (u < 0.47f) {
            return 46f * Ease.outCubic(Ease.range(u, 0.16f, 0.42f));
        }
        if (u < 0.50f) {
            return Ease.lerp(46f, 0f, Ease.range(u, 0.47f, 0.5f));
        }
        return 2f;
    }

    private float tailWag(float t) {
        if (t < DIVE_END) {
            // While circling, the tail amplitude grows from 16° to 26° between 1 and 3 s.
            float w = Ease.range(t, 1.0f, 3.0f);
            return wave(t, 9.0f, 16f + 10f * w);
        }
        if (t < BREACH) {
            return 0f;
        }
        // strong swimming beats while the shark rises and carves the arc
        return wave(t, 16.0f, 16f * (1f - Ease.range(t, CHOMP, ARC_END) * 0.5f));
    }

    // --- audiovisual script -----------------------------------------------

    @Override
    protected void onTick(float prev, float t) {
        class_243 surface = V.method_1031(0, 0.05, 0);

        // Each crossed(prev, t, mark) check ties a one-off effect to the step from prev to t
        // passing that mark.
        if (crossed(prev, t, 0f)) {
            FX.sound(V, class_3417.field_14876, 0.8f, 0.8f);
            FX.sound(V, class_3417.field_14834, 1.0f, 0.7f);
            FX.burst(FX.groundDebris(V), V.method_1031(0, 0.2, 0), 30, 1.2, 0.2);
        }
        if (t < POOL_IN + 0.10f) {
            // The ring radius grows from 0.2 to 1.4 × 2.6 + 0.2 = 3.84 as the pool opens, and it
            // keeps going for 0.1 s past POOL_IN.
            FX.ring(class_2398.field_11202, surface,
                    POOL_SCALE * 2.6 * Ease.range(t, 0f, POOL_IN) + 0.2, 6, 0.12);
        }
        for (int i = 0; i < BEATS.length; i++) {
            if (crossed(prev, t, BEATS[i])) {
                FX.sound(V, class_3417.field_14624,
                        1.0f, i % 2 == 0 ? 0.50f : 0.53f);
                FX.sound(V, class_3417.field_14624,
                        0.7f, i % 2 == 0 ? 0.25f : 0.265f);
            }
        }

        // splashes along the circling fin
        if (t > CIRCLE_START + 0.3f && t < DIVE_END - 0.3f) {
            class_243 fin = (class_243) sharkState(t)[0];
            // The splash takes the fin's horizontal position but sits at V's height, so it marks
            // the surface rather than the sunken body.
            class_243 at = new class_243(fin.field_1352, V.field_1351 + 0.08, fin.field_1350);
            FX.burst(class_2398.field_11202, at, 2, 0.15, 0.08);
        }

        if (crossed(prev, t, DIVE_END - 0.30f)) {
            FX.sound(V, class_3417.field_14810, 0.6f, 0.6f);
        }

        // breach column
        double[] cross = surfaceCrossings();
        // With crossings at u = 0.25 and 0.75, tUp = 3.6 + 0.25 × 1.2 = 3.9 s and tDown = 4.5 s.
        // The breach splash fires 0.05 s before tUp.
        float tUp = DIVE_END + (float) cross[2] * (ARC_END - BREACH);
        float tDown = DIVE_END + (float) cross[3] * (ARC_END - BREACH);
        if (crossed(prev, t, tUp - 0.05f)) {
            class_243 out = V.method_1019(side.method_1021(cross[0])).method_1031(0, 0.05, 0);
            FX.sound(out, class_3417.field_14737, 1.0f, 0.65f);
            FX.sound(out, class_3417.field_14876, 1.0f, 0.55f);
            FX.fountain(class_2398.field_11202, out, 55, 0.9, 0.85, 0.3);
            FX.fountain(class_2398.field_18306, out.method_1031(0, 0.8, 0), 18, 0.7, 0.35, 0.2);
        }
        // Particles trail the shark only while it is above the surface, between the two crossings.
        if (t > tUp && t < tDown) {
            class_243 c = (class_243) sharkState(t)[0];
            FX.burst(class_2398.field_18306, c, 3, 0.8, 0.02);
        }

        // the chomp
        if (crossed(prev, t, CHOMP)) {
            class_243 bite = V.method_1031(0, 1.1, 0);
            FX.sound(bite, class_3417.field_14692, 1.0f, 0.55f);
            FX.sound(bite, class_3417.field_14840, 1.0f, 0.5f);
            FX.sound(bite, class_3417.field_15115, 0.8f, 0.7f);
            FX.burst(FX.BLOOD, bite, 30, 0.6, 0.35);
            FX.burst(FX.BLOOD_DARK, bite, 10, 0.4, 0.15);
        }

        // re-entry
        if (crossed(prev, t, tDown)) {
            class_243 in = V.method_1019(side.method_1021(cross[1])).method_1031(0, 0.05, 0);
            FX.sound(in, class_3417.field_14737, 1.0f, 0.55f);
            FX.fountain(class_2398.field_11202, in, 60, 0.9, 0.8, 0.3);
            FX.fountain(class_2398.field_18306, in.method_1031(0, 0.8, 0), 22, 0.7, 0.3, 0.2);
        }

        // red bloom and the pool going quiet
        if (t > BLOOD && t < POOL_OUT) {
            FX.ring(FX.BLOOD, surface, 1.4 * FX.RNG.method_43058() + 0.2, 2, 0.04);
        }
        if (crossed(prev, t, POOL_OUT)) {
            FX.sound(V, class_3417.field_14834, 0.6f, 0.5f);
        }
    }

    // --- render -----------------------------------------------------------

    @Override
    public void render(class_4587 ps, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V);
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(model.texture));

        // The doll stays drawn until 4.22 s, just past CHOMP at 4.20, so it vanishes right after
        // the bite.
        if (t < 4.22f) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            float panic = Ease.range(t, 0.2f, POOL_IN + 0.4f);
            // The doll sinks 3 blocks while the pool opens.
            p.rootY = -3.0f * Ease.range(t, 0f, POOL_IN);
            p.headYaw = wave(t, 2.6f, 55f) * panic;
            p.headPitch = 10f * panic;
            p.rArmPitch = -25f * panic + wave(t, 7f, 10f) * panic;
            p.lArmPitch = -25f * panic - wave(t, 7f, 10f) * panic;
            p.rArmRoll = -25f * panic;
            p.lArmRoll = 25f * panic;
            // Terror ramps over 3.30–4.05 s, raising both arms by 110° and tipping the head back
            // as the shark breaches.
            float terror = Ease.range(t, BREACH - 0.30f, BREACH + 0.45f);
            p.rArmPitch -= 110f * terror;
            p.lArmPitch -= 110f * terror;
            p.headPitch -= 45f * terror;
            p.rLegPitch = wave(t, 9f, 12f) * panic;
            p.lLegPitch = -wave(t, 9f, 12f) * panic;
            doll(ps, buffers, cam, V, yaw, p, light, 1f, 1f, 1f, 1f);
        }

        Object[] s = sharkState(t);
        class_243 c = (class_243) s[0];
        float heading = (float) s[1];
        float pitch = (float) s[2];
        float jaw = jawOpen(t);
        float wag = tailWag(t);

        // The shark is drawn from 0.5 s, slightly before POOL_IN, until the arc ends at 4.8 s.
        // After that its position is not shown.
        if (t > 0.5f && t < ARC_END) {
            ps.method_22903();
            ps.method_22904(c.field_1352 - cam.field_1352, c.field_1351 - cam.field_1351,
                    c.field_1350 - cam.field_1350);
            ps.method_22907(class_7833.field_40716.rotationDegrees(heading));
            ps.method_22907(class_7833.field_40714.rotationDegrees(pitch)); // nose up on the throw
            if (t < DIVE_END) {
                // While circling, the body banks -14° into the turn, and the bank straightens over
                // the last 0.3 s before the dive.
                ps.method_22907(class_7833.field_40718.rotationDegrees(-14f * (1f - Ease.range(t, DIVE_END - 0.3f, DIVE_END))));
            }
            part(ps, vc, model, "body", light, 1f, null);
            // The jaw and tail pieces get their extra rotation through the callback, applied after
            // the body transforms above.
            part(ps, vc, model, "jaw", light, 1f, p -> p.method_22907(class_7833.field_40714.rotationDegrees(jaw)));
            part(ps, vc, model, "tail", light, 1f, p -> p.method_22907(class_7833.field_40716.rotationDegrees(wag)));
            ps.method_22909();
        }

        float grow = Ease.outCubic(Ease.range(t, 0f, POOL_IN));
        float shrink = 1f - Ease.inOutCubic(Ease.range(t, POOL_OUT, DURATION - 0.1f));
        float scale = Math.max(0f, grow * shrink) * POOL_SCALE;
        // Alpha reaches its 0.85 cap once grow or shrink passes 2/3, so the pool fades in and out
        // faster than it scales.
        float alpha = 0.85f * Math.min(1f, grow * 1.5f) * Math.min(1f, shrink * 1.5f);
        if (scale > 0.01f && alpha > 0.01f) {
            // The pool reddens between 4.4 and 5.9 s: green drops to 0.45 and blue to 0.42, while
            // red stays at 1.
            float red = Ease.inOutCubic(Ease.range(t, CHOMP + 0.2f, BLOOD + 1.0f));
            ps.method_22903();
            ps.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + 0.02 - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            // The scale is horizontal only, because the water surface stays flat.
            ps.method_22905(scale, 1f, scale);
            part(ps, vc, model, "water", light,
                    1f,
                    Ease.lerp(1f, 0.45f, red),
                    Ease.lerp(1f, 0.42f, red),
                    alpha, null);
            ps.method_22909();
        }
    }
}
