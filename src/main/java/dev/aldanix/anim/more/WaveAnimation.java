/*
 * Plays a timed wave gag along an X axis around the victim. front moves the crest from -16 to +16
 * between IN and OUT, and height sets its size. render and onTick both place the wave, the spray
 * and the carried doll from these two functions. The doll stands until caughtAt and rides the
 * front, rolling, until OUT; after that only the draining wave and a puddle remain.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * A wave sweeps in from -X, rising as it nears, and catches the victim.
 * They thrash and roll along with the wave toward +X before fading,
 * leaving a puddle behind.
 */
public final class WaveAnimation extends PropAnimation {
    private static final float DURATION = 6.0f;

    /**
     * IN to OUT is the 2 s sweep, and FADE_OUT ends the draining.
     */
    private static final float IN = 0.8f;
    private static final float OUT = 2.8f;
    private static final float FADE_OUT = 3.2f;

    /**
     * The front covers 32 blocks in 2 s and passes the victim at x=0 one second after IN.
     */
    private static final float X0 = -16f;
    private static final float X1 = 16f;

    public WaveAnimation(VictimSnapshot v) { super(v); }

    public float duration() { return DURATION; }

    /**
     * front is linear in t; e.g. t=1.8 gives 0, which is caughtAt.
     */
    private float front(float t) { return Ease.lerp(X0, X1, Ease.range(t, IN, OUT)); }

    /** The moment the wave reaches the victim — the catch. */
    private float caughtAt() { return IN + 1.0f; }

    /** Wave height: builds as it approaches, lingers, then drains to nothing. */
    private float height(float t) {
        // rise builds over 0.2 to 1.2 and drain falls from 1 to 0 over 2.5 to 3.2, giving a peak
        // of 4.4.
        float rise = Ease.outCubic(Ease.range(t, 0.2f, IN + 0.4f));
        float drain = 1f - Ease.range(t, OUT - 0.3f, FADE_OUT);
        return 4.4f * rise * drain;
    }

    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.1f)) {
            // The first sound is placed 6 blocks in from the start point and 2 up.
            FX.sound(world(V, X0 + 6, 2, 0), class_3417.field_14572, 0.8f, 0.4f);
        }
        if (t > IN && t < OUT) {
            // The wave itself, advancing.
            class_243 f = world(V, front(t), 0, 0);
            // Six spray particles per tick on the front plane, at a random height up to the
            // current wave height and ±4.5 across, all pushed along +X.
            for (int i = 0; i < 6; i++) {
                class_243 p = f.method_1019(world(class_243.field_1353, 0, height(t) * FX.RNG.method_43058(),
                        (FX.RNG.method_43058() - 0.5) * 9));
                FX.one(class_2398.field_11202, p, world(class_243.field_1353, 0.4, 0.2, 0));
            }
            // Foam at the crest, at the current height.
            FX.burst(class_2398.field_11204, f.method_1031(0, height(t), 0), 3, 1.5, 0.03);
            if (every(prev, t, IN, OUT, 0.35f)) {
                FX.sound(f, class_3417.field_14737, 1.4f, 0.6f);
            }
        }
        // caughtAt is when front crosses 0, so the splash lines up with the wave reaching the
        // victim.
        if (crossed(prev, t, caughtAt())) {
            FX.sound(V, class_3417.field_14876, 2f, 0.7f);
            FX.sound(V, class_3417.field_15205, 1f, 0.8f);
            FX.fountain(class_2398.field_11202, V.method_1031(0, 0.5, 0), 60, 0.6, 0.6, 0.3);
        }
        // Lingering particles where the victim was caught.
        if (t > OUT && t < OUT + 2.4f && every(prev, t, OUT, OUT + 2.4f, 0.2f)) {
            FX.burst(class_2398.field_11202, V.method_1031(0, 0.1, 0), 4, 1.2, 0.05);
        }
        if (crossed(prev, t, OUT + 0.3f)) {
            FX.sound(V, class_3417.field_15161, 1f, 1f);
        }
    }

    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float h = height(t);
        float x = front(t);
        float c = caughtAt();

        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // see ramps in over the half second before IN, turning the head and raising the arms as
        // the wave approaches.
        float see = Ease.range(t, IN - 0.5f, IN);
        p.headYaw = -50 * see;
        p.rArmPitch = -60 * see;
        p.lArmPitch = -40 * see;

        // Three phases: standing until caughtAt, carried until OUT, then not drawn at all.
        if (t < c) {
            body(s, b, cam, V, yaw, p, light, 1f, 1f, 1f, 1f, null);
        } else if (t < OUT) {
            p.rArmRoll = -70; p.lArmRoll = 80;
            p.rLegPitch = 30 * (float) Math.sin(t * 10);
            p.lLegPitch = -p.rLegPitch;
            // Carried along at the wave front, rolling over.
            class_243 at = world(V, x - 0.9, 0.8 + 0.6 * Math.sin(t * 5), 0);
            // Blue-shifted tint, with alpha fading over the last 0.4 s; the pivot rolls the doll
            // 600° per second since the catch.
            body(s, b, cam, at, yaw, p, light, 0.75f, 0.85f, 1f,
                    1f - Ease.range(t, OUT - 0.4f, OUT), st -> pivot(st, 0.9f,
                            class_7833.field_40718, (t - c) * 600f));
        }

        // The wave itself, following the front.
        if (h > 0.05f && t < FADE_OUT) {
            push(s, cam, V, yaw);
            // Alpha 0.8 fades to 0 by FADE_OUT, in step with drain.
            float a = 0.8f * (1f - Ease.range(t, OUT - 0.3f, FADE_OUT));
            // Set 1.1 behind the front; scaling by h/4.45 makes a full 4.4-high wave about 0.99 of
            // the mesh height.
            s.method_46416(x - 1.1f, 0, 0);
            s.method_22905(1f, h / 4.45f, 1f + 0.02f * (float) Math.sin(t * 6));
            mpart(s, b, model("wave"), "wave", light, a, null);
            s.method_22909();
        }

        // Puddle left where they were caught.
        float pud = Ease.range(t, OUT - 0.5f, OUT) * (1f - Ease.range(t, FADE_OUT + 1.6f, DURATION));
        // pud ramps in over the last 0.5 s of the sweep and fades out from 4.8 to 6.0.
        if (pud > 0.01f) {
            push(s, cam, V.method_1031(0, 0.02, 0), yaw + 25);
            class_4588 d = lit(b, WHITE);
            decal(s, d, 1.6f, light, 0x2F6FB8, 0.55f * pud);
            // The second, smaller decal is turned 40° so the two patches don't line up.
            s.method_22907(class_7833.field_40716.rotationDegrees(40));
            decal(s, d, 1.1f, light, 0x4A8FD8, 0.45f * pud);
            s.method_22909();
        }

    }
}
