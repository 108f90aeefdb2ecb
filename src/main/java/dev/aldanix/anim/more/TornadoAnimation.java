package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Tornado — a funnel whips up around the victim and sends them spinning
 * and flying off into the distance, circling as it goes. The cone is drawn
 * from spinning model debris and two funnel shells, with particles around it.
 */
public final class TornadoAnimation extends PropAnimation {

    /**
     * LIFT equals FORMED, so the pull begins just as the funnel reaches full strength.
     */
    private static final float DURATION = 6.2f;
    private static final float FORM = 0.2f;          // near-instant whoosh: debris rings snap on
    private static final float FORMED = 1.0f;
    private static final float LIFT = 1.0f;          // victim starts to be pulled in
    private static final float TOP = 3.2f;           // reaches the top of the funnel
    private static final float FLING = 3.4f;         // launched
    private static final float GONE = 4.6f;
    private static final float FADE = 4.8f;

    private static final int N = 46;                 // debris pieces in the cone

    /**
     * Landing point offset (22, 12, -10) through world(), far enough to leave the view.
     */
    private final class_243 far = V.method_1019(world(class_243.field_1353, 22, 12, -10));   // far-off landing

    public TornadoAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    private float strength(float t) {
        // Ramps up over 0.2 to 1.0 s and down over 4.8 to 6.2 s. Every size and alpha in render
        // scales with it.
        return Ease.range(t, FORM, FORMED) * (1f - Ease.range(t, FADE, DURATION));
    }

    /** Victim position: spiralling up the cone, then arcing far away. */
    private class_243 victimPos(float t) {
        if (t < FLING) {
            float f = Ease.inOutCubic(Ease.range(t, LIFT, TOP));
            double y = 6.5 * f;
            // the spiral widens as they climb
            double r = 0.3 + 0.9 * f;
            double a = t * 9f;
            // The radius is multiplied by f again, so the spiral starts exactly at V. It reaches
            // 1.2 blocks wide and 6.5 up at TOP.
            return V.method_1031(Math.cos(a) * r * f, y, Math.sin(a) * r * f);
        }
        float f = Ease.range(t, FLING, GONE);
        // Samples the spiral just before FLING so the arc starts where the climb ended. The
        // argument is below FLING, so the recursion stops after one level.
        class_243 start = victimPos(FLING - 0.001f);
        class_243 arc = start.method_35590(far, Ease.outCubic(f));
        // arc up and over
        return arc.method_1031(0, 3.0 * Math.sin(Math.PI * f), 0);
    }

    @Override
    protected void onTick(float prev, float t) {
        float s = strength(t);
        if (crossed(prev, t, FORM)) FX.sound(V, class_3417.field_49044, 1.2f, 0.5f);
        if (s > 0.05f && every(prev, t, 0, DURATION, 0.5f))
            FX.sound(V.method_1031(0, 3, 0), class_3417.field_14572, 0.8f * s, 0.7f);
        if (s > 0.05f) {
            for (int i = 0; i < 6; i++) {
                // Six particles per tick at random heights 0 to 8. Radius widens with height (2.64
                // at h = 8), and velocity is tangent to the circle so they swirl.
                double h = FX.RNG.method_43058() * 8.0;
                double r = 0.4 + h * 0.28;
                double a = FX.RNG.method_43058() * Math.PI * 2;
                class_243 p = V.method_1031(Math.cos(a) * r, h, Math.sin(a) * r);
                FX.one(i % 2 == 0 ? class_2398.field_11204 : class_2398.field_11203, p,
                        new class_243(-Math.sin(a) * 0.4, 0.08, Math.cos(a) * 0.4));
            }
            // A 60% chance per tick thins out the ground debris.
            if (FX.RNG.method_43057() < 0.6f) FX.ring(FX.groundDebris(V), V.method_1031(0, 0.05, 0), 1.2, 4, 0.2);
        }
        if (crossed(prev, t, LIFT)) FX.sound(V, class_3417.field_15115, 1f, 0.8f);
        if (crossed(prev, t, FLING)) FX.sound(victimPos(t), class_3417.field_49044, 1.5f, 0.7f);
        if (crossed(prev, t, GONE)) {
            FX.sound(far, class_3417.field_26980, 3.0f, 2.0f);   // launched too far to see
            FX.burst(class_2398.field_11248, far, 15, 0.3, 0.1);
        }
    }

    @Override
    public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int light = light();
        float f = strength(t);
        MeshModel twister = model("twister");

        // --- The cone: a stack of spinning debris rings that widen with height. ---
        for (int i = 0; i < N; i++) {
            // i * 0.173 mod 1 scatters the heights. For example, i = 3 gives 0.519 × 8.5 ≈ 4.4
            // blocks.
            double h = (i * 0.173 % 1.0) * 8.5;          // 0..8.5 blocks up
            // Radius grows from 0.45 at the base to 3.0 at 8.5 blocks, and shrinks to 60% when
            // strength is 0.
            double r = (0.45 + h * 0.30) * (0.6 + 0.4 * f);
            // Turns at 7 rad/s at the base and 3.6 at the top. 2.399 rad (about 137.5°) spreads
            // neighbouring pieces around the cone.
            double ang = t * (7.0 - h * 0.4) + i * 2.399;           // faster near bottom, stacked twist
            // Height is multiplied by strength, so the cone collapses to the ground as it forms
            // and fades.
            class_243 p = V.method_1031(Math.cos(ang) * r, h * f, Math.sin(ang) * r);
            push(ms, cam, p, (float) Math.toDegrees(ang) + i * 30);
            ms.method_22907(class_7833.field_40714.rotationDegrees(t * 300f + i * 20));
            float size = (i % 3 == 0 ? 1.3f : 0.8f) * f;
            ms.method_22905(size, size, size);
            mpart(ms, vc, twister, i % 3 == 0 ? "plank" : (i % 3 == 1 ? "rock" : "bush"), light, f, null);
            ms.method_22909();
        }
        // a couple of slow funnel shells for the silhouette
        if (f > 0.01f) {
            // Two counter-rotating shells (260 and -180 °/s). The second is 12% wider and half as
            // opaque.
            push(ms, cam, V, t * 260f);
            ms.method_22905(0.6f + 0.4f * f, f, 0.6f + 0.4f * f);
            mpart(ms, vc, twister, "funnel", light, 0.42f * f, null);
            ms.method_22909();
            push(ms, cam, V, -t * 180f + 40f);
            ms.method_22905((0.6f + 0.4f * f) * 1.12f, f * 0.95f, (0.6f + 0.4f * f) * 1.12f);
            mpart(ms, vc, twister, "funnel", light, 0.22f * f, null);
            ms.method_22909();
        }

        // --- The victim tumbling in the wind. ---
        PlayerDoll.Pose flail = new PlayerDoll.Pose();
        // Panic ramps in over the 0.3 s before LIFT.
        float panic = Ease.range(t, LIFT - 0.3f, LIFT);
        flail.rArmRoll = -60f * panic + 20f * (float) Math.sin(t * 14f);
        flail.lArmRoll = 60f * panic - 20f * (float) Math.sin(t * 13f);
        flail.rLegPitch = 25f * (float) Math.sin(t * 11f) * panic;
        flail.lLegPitch = -flail.rLegPitch;
        flail.headPitch = -20f * panic;

        // Spin gets very fast by FLING — a head-spinning spiral up the cone.
        float spin = t < FLING ? 900f * Ease.inQuad(Ease.range(t, LIFT, FLING))
                : 900f + 600f * (t - FLING);
        // Once launched the victim keeps spinning hard as it arcs away.
        float fling = Ease.range(t, FLING, GONE);
        body(ms, vc, cam, victimPos(t), yaw + spin, flail, light,
                1f, 1f, 1f, t < GONE ? 1f : 0f, ms2 -> {
                    // as it's flung it spins about the horizontal axis (flipping) and shrinks into the distance
                    if (fling > 0) {
                        // Tumbles up to 700° and shrinks to 40% by GONE.
                        pivot(ms2, 0.9f, class_7833.field_40714, 700f * fling);
                        float shrink = 1f - 0.6f * fling;
                        ms2.method_22905(shrink, shrink, shrink);
                    }
                });
    }
}
