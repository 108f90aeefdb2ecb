/*
 * Plays a timed vacuum gag over the victim. nozzleY lowers the hose from 26 blocks above its
 * resting height and later raises it again. render stretches, spins and lifts the doll into the
 * nozzle and sends a bulge up the hose, while onTick adds sounds and swirling particles. Both
 * methods read the shared cue times, and every value is derived from t, so any frame can be drawn
 * without earlier state.
 */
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

/**
 * A vacuum hose lowers over the victim, who is stretched and sucked up into
 * the nozzle, bulging through the hose before the vacuum rises away.
 */
public final class VacuumAnimation extends PropAnimation {
    private static final float DURATION = 5.6f;

    /**
     * Cue times in seconds; SUCK equals DOWNED, so stretching starts the moment the nozzle has
     * landed.
     */
    private static final float DOWN = 0.0f;
    private static final float DOWNED = 1.0f;
    private static final float SUCK = 1.0f;
    private static final float SLURP = 2.4f;
    private static final float SLURPED = 2.6f;
    private static final float UP = 3.6f;
    private static final float UPPED = 4.6f;

    /**
     * Resting height of the nozzle above the victim, and also the point debris is aimed at and the
     * final burst spawns from.
     */
    private static final float NOZZLE_Y = 3.2f;

    private static final int GREY = 0x8A8C94;
    private static final int GREY_D = 0x55575E;
    private static final int RED = 0xC8323C;

    public VacuumAnimation(VictimSnapshot v) { super(v); }

    public float duration() { return DURATION; }

    private float nozzleY(float t) {
        // down goes from 26 to 0 over the first second, and up goes from 0 to 26 over UP to UPPED;
        // e.g. t=0 gives 29.2 and t=2 gives 3.2.
        float down = 26f * (1f - Ease.outCubic(Ease.range(t, DOWN, DOWNED)));
        float up = 26f * Ease.inCubic(Ease.range(t, UP, UPPED));
        return NOZZLE_Y + down + up;
    }

    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.1f)) {
            FX.sound(V.method_1031(0, 6, 0), class_3417.field_15134, 1.4f, 0.5f);
        }
        // Repeats every 0.4 s, only while the nozzle is down and sucking.
        if (t > DOWNED && t < SLURPED && every(prev, t, DOWNED, SLURPED, 0.4f)) {
            FX.sound(V.method_1031(0, 2, 0), class_3417.field_14572, 0.8f, 1.9f);
        }
        // Debris swirling around during the suck.
        if (t > DOWNED && t < SLURPED) {
            // Four particles per tick, each at a random angle, a radius of 0.6 to 2.4 and a height
            // of 0.1 to 1.6.
            for (int i = 0; i < 4; i++) {
                double a = FX.RNG.method_43058() * Math.PI * 2;
                double r = 0.6 + FX.RNG.method_43058() * 1.8;
                class_243 p = V.method_1031(Math.cos(a) * r, 0.1 + FX.RNG.method_43058() * 1.5, Math.sin(a) * r);
                // Velocity is 12% of the vector to the nozzle, so farther particles move faster
                // and all converge on it.
                class_243 to = V.method_1031(0, NOZZLE_Y, 0).method_1020(p).method_1021(0.12);
                // Alternates the fixed particle type with ground debris taken from the victim's
                // position.
                FX.one(i % 2 == 0 ? class_2398.field_11204 : FX.groundDebris(V), p, to);
            }
        }
        if (crossed(prev, t, SLURP)) {
            FX.sound(V.method_1031(0, 3, 0), class_3417.field_20613, 2f, 0.5f);
        }
        if (crossed(prev, t, SLURPED)) {
            FX.sound(V.method_1031(0, 3, 0), class_3417.field_15197, 2f, 0.5f);
            FX.burst(class_2398.field_11203, V.method_1031(0, NOZZLE_Y, 0), 10, 0.3, 0.05);
        }
        if (crossed(prev, t, UP)) {
            FX.sound(V.method_1031(0, 4, 0), class_3417.field_15228, 1.4f, 0.5f);
        }
    }

    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float ny = nozzleY(t);
        // stretch ramps over 1.4 s up to SLURP, then slurp takes just 0.2 s for the snap into the
        // nozzle.
        float stretch = Ease.inQuad(Ease.range(t, SUCK, SLURP));
        float slurp = Ease.inCubic(Ease.range(t, SLURP, SLURPED));

        // The victim, stretched and lifted into the nozzle.
        if (t < SLURPED) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            p.rArmPitch = -170 * stretch; p.lArmPitch = -170 * stretch;
            p.headPitch = -30 * stretch;
            p.rLegPitch = 15 * (float) Math.sin(t * 15) * stretch;
            p.lLegPitch = -p.rLegPitch;
            // Full stretch lifts the doll 0.6, and full slurp adds 2.8 more, so it reaches 3.4 at
            // SLURPED.
            double lift = 0.6 * stretch + (NOZZLE_Y - 0.4) * slurp;
            // At the end the doll is 4.1 times as tall and 0.15 times as wide, e.g. 1 - 0.55 - 0.3
            // for the width.
            float sy = 1f + 1.1f * stretch + 2.0f * slurp;
            float sxz = 1f - 0.55f * stretch - 0.3f * slurp;
            // The yaw offset spins the doll 200° over the stretch, and alpha 1 - slurp fades it as
            // it enters.
            body(s, b, cam, V.method_1031(0, lift, 0), yaw + 200 * stretch, p, light,
                    1f, 1f, 1f, 1f - slurp,
                    st -> st.method_22905(sxz, sy, sxz));
        }

        // The vacuum — hose stretching down, segments bulging with the victim.
        push(s, cam, V.method_1031(0, ny, 0), yaw);
        MeshModel vm = model("vacuum");
        mpart(s, b, vm, "nozzle", light, 1f, null);
        // Bulge passes up through the hose after the slurp.
        float bulge = Ease.range(t, SLURPED, UP);
        // 24 hose segments, one block apart, starting 1.2 above the nozzle origin.
        for (int i = 0; i < 24; i++) {
            float y0 = 1.2f + i * 1f;
            float bw = 1f;
            // The bulge is off at exactly 0 and 1, so no segment is widened outside the window.
            if (bulge > 0 && bulge < 1) {
                // pos climbs 24 blocks in that second; e.g. at bulge 0.5 it is 13.2, so the
                // segments at 12.2, 13.2 and 14.2 swell to 1.7.
                float pos = 1.2f + bulge * 24f;
                if (Math.abs(y0 - pos) < 1.2f) bw = 1.7f;
            }
            s.method_22903();
            s.method_46416(0, y0, 0);
            s.method_22905(bw, 1, bw);
            mpart(s, b, vm, "hose", light, 1f, null);
            s.method_22909();
        }

        // Pairs with the push that placed the vacuum at nozzle height.
        s.method_22909();
    }
}
