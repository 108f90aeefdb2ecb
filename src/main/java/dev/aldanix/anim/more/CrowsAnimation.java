/*
 * Plays a crow-flock kill on a fixed timeline. The constructor seeds per-crow orbit parameters
 * from the victim's UUID. crow(i, t) turns those parameters into a position at any time. onTick
 * fires sounds and particles as the clock passes cue times, and render poses the victim doll and
 * draws each crow model where crow() puts it. Positions depend only on the seeded arrays and t, so
 * ticking and rendering need no other shared state.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_7833;

/**
 * The crow kill. A flock of {@code crow} models (a body and two flapping wings) swoops in from the
 * horizon, circles the victim while they flail, then scatters up into the sky.
 */
public final class CrowsAnimation extends PropAnimation {

    /**
     * Times are in seconds on the animation clock. SCATTER equals SWARM_END, so the scatter cue
     * fires just as the crows start to leave, and GONE is when the climb-out ends.
     */
    private static final float DURATION = 5.8f, ARRIVE = 1.3f, SWARM_END = 3.1f, SCATTER = 3.1f, GONE = 4.6f;
    private static final int N = 34;

    /**
     * Per-crow parameters indexed 0 to N-1. phase and from are angles in radians; height and
     * radius are offsets in blocks around V.
     */
    private final double[] phase = new double[N], height = new double[N], radius = new double[N], from = new double[N];

    public CrowsAnimation(VictimSnapshot v) {
        super(v);
        // Seeding from the UUID's high bits gives the same victim the same flock layout each time
        // the animation is built.
        var rng = class_5819.method_43049(v.uuid().getMostSignificantBits() ^ 7L);
        for (int i = 0; i < N; i++) {
            phase[i] = rng.method_43058() * Math.PI * 2;
            // For generator values in [0, 1), each crow hovers 0.2 to 2.2 above V and orbits at a
            // radius of 0.45 to 1.25.
            height[i] = 0.2 + rng.method_43058() * 2.0;
            radius[i] = 0.45 + rng.method_43058() * 0.8;
            from[i] = rng.method_43058() * Math.PI * 2;
        }
    }

    @Override
    public float duration() {
        return DURATION;
    }

    private class_243 crow(int i, float t) {
        // Angular speed varies with i mod 5, from 4.0 to 6.4 rad/s. Even-indexed crows circle one
        // way and odd ones the other; crow 7, for example, turns at 5.2 backwards.
        double spd = 4.0 + i % 5 * 0.6;
        double a = phase[i] + t * spd * (i % 2 == 0 ? 1 : -1);
        class_243 orbit = V.method_1031(Math.cos(a) * radius[i], height[i] + 0.15 * Math.sin(t * 6f + i), Math.sin(a) * radius[i]);
        // Arrival is staggered by i mod 7: crow 0 starts in at 0.1 s and crow 6 at 0.58 s, and all
        // reach the live orbit at ARRIVE.
        float in = Ease.inOutCubic(Ease.range(t, 0.1f + i % 7 * 0.08f, ARRIVE));
        // Start point lies on a ring of radius 18 around V at angle from[i], 14 to 20 blocks up.
        class_243 start = V.method_1031(Math.cos(from[i]) * 18, 14 + i % 4 * 2, Math.sin(from[i]) * 18);
        class_243 p = start.method_35590(orbit, in);
        // After the swarm, each crow breaks away and climbs into the sky
        float out = Ease.inCubic(Ease.range(t, SWARM_END + i % 6 * 0.05f, GONE));
        if (out > 0) {
            // Escape direction is outward from the orbit centre plus a steep upward component,
            // scaled to unit length, then carried up to 22 blocks as out reaches 1.
            class_243 dir = new class_243(Math.cos(a), 0, Math.sin(a)).method_1031(0, 1.1, 0).method_1029();
            p = p.method_1019(dir.method_1021(22f * out));
        }
        return p;
    }

    @Override
    protected void onTick(float prev, float t) {
        // Repeating cue every 0.18 s until GONE, with pitch jittered on each call.
        if (t < GONE && every(prev, t, 0, GONE, 0.18f)) {
            FX.sound(V.method_1031(0, 1, 0), class_3417.field_14869, 1.2f, 1.6f + FX.RNG.method_43057() * 0.4f);
        }
        if (t < GONE && every(prev, t, 0.3f, GONE, 0.45f)) {
            FX.sound(V.method_1031(0, 2, 0), class_3417.field_15132, 0.9f, 0.5f + FX.RNG.method_43057() * 0.2f);
        }
        // During the swarm, dark particle bursts fire every 0.06 s, each with a 30% chance of
        // extra blood.
        if (t > ARRIVE && t < SWARM_END && every(prev, t, ARRIVE, SWARM_END, 0.06f)) {
            FX.burst(new class_2390(0x101014, 1.2f), V.method_1031(0, 1, 0), 5, 0.6, 0.05);
            if (FX.RNG.method_43057() < 0.3f) FX.burst(FX.BLOOD, V.method_1031(0, 1.2, 0), 2, 0.3, 0.05);
        }
        if (crossed(prev, t, 1.5999999f)) FX.sound(V, class_3417.field_15115, 1, 0.8f);
        if (crossed(prev, t, SCATTER)) {
            FX.sound(V, class_3417.field_14550, 1.4f, 1.6f);
            FX.burst(new class_2390(0x101014, 1.6f), V.method_1031(0, 1, 0), 40, 0.8, 0.2);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        var p = new PlayerDoll.Pose();
        // fl ramps the flailing in from 0.9 s to ARRIVE; scaling every pose angle by it keeps the
        // doll still before the crows land.
        float fl = Ease.range(t, 0.9f, ARRIVE);
        p.rArmPitch = (-120 + 60 * (float) Math.sin(t * 13f)) * fl;
        p.lArmPitch = (-120 + 60 * (float) Math.sin(t * 11f + 1f)) * fl;
        p.rArmRoll = -20 * fl;
        p.lArmRoll = 20 * fl;
        p.headPitch = 25 * fl;
        p.bodyPitch = 15 * fl;
        // The victim fades out between 2.5 s and SWARM_END.
        float a = 1 - Ease.range(t, 2.5f, SWARM_END);
        body(s, b, cam, V, yaw + 30 * (float) Math.sin(t * 3f) * fl, p, light, 1, 1, 1, a, null);

        MeshModel cw = model("crow");
        for (int i = 0; i < N; i++) {
            class_243 c = crow(i, t);
            // Heading comes from a finite difference: the position 0.02 s ahead minus the current
            // one gives the horizontal delta, and atan2 of it is the yaw that faces each crow
            // along its flight path.
            class_243 n = crow(i, t + 0.02f);
            class_243 d = n.method_1020(c);
            float cy = (float) Math.toDegrees(Math.atan2(d.field_1352, d.field_1350));
            float flap = 55 * (float) Math.sin(t * 28f + i);
            // Each push is paired with the pop after the wings, so the matrix stack stays balanced
            // across the loop.
            push(s, cam, c, cy);
            mpart(s, b, cw, "body", light, 1, null);
            // The two wings rotate by opposite angles, so they beat symmetrically.
            mpart(s, b, cw, "wing_n", light, 1, p2 -> p2.method_22907(class_7833.field_40718.rotationDegrees(-flap)));
            mpart(s, b, cw, "wing_p", light, 1, p2 -> p2.method_22907(class_7833.field_40718.rotationDegrees(flap)));
            s.method_22909();
        }
    }
}
