package dev.aldanix.anim.more;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.cutscene.SafeCam;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * THE FINAL COUNTDOWN — three · two · one pop up above the trembling victim; on "!" the killer
 * punches it, and the victim tumbles away in an arc, trailing smoke, until it vanishes far off in
 * the sky.
 */
public final class CountdownAnimation extends PropAnimation {
    private static final float DURATION = 5.4f;
    /**
     * Beats must stay in ascending order for beat(). The last one ("!") coincides with LAUNCH.
     */
    private static final float[] BEATS = {0.7f, 1.50f, 2.30f, 3.10f};
    private static final String[] TEXT = {"3", "2", "1", "!"};
    private static final float LAUNCH = 3.1f, VANISHED = 4.3f, RETURN = 4.5f;

    /**
     * Captured at construction. The camera runs on this clock because camera() receives no t.
     */
    private final long start = System.nanoTime();
    private final SafeCam sc;
    private final class_243 toK, side, camDir, far, KP;

    public CountdownAnimation(VictimSnapshot snapshot) {
        super(snapshot);
        sc = new SafeCam(V);
        toK = away.method_1021(-1); // direction toward the killer
        // Local +x turned into world space, used as the sideways axis for the camera candidates.
        side = world(class_243.field_1353, 1, 0, 0);
        // among the candidate camera directions, keep the clearest one
        camDir = SafeCam.clearest(V.method_1031(0, 1.2, 0), 4.0,
            toK.method_1019(side.method_1021(0.7)), toK.method_1019(side.method_1021(-0.7)), side, side.method_1021(-1));
        // Vanishing point: 18 along away and 10 up.
        far = V.method_1019(away.method_1021(18)).method_1031(0, 10, 0);
        KP = V.method_1019(toK.method_1021(0.95));
        Cutscene.begin(this::camera);
    }

    @Override public float duration() { return DURATION; }

    private float now() { return AnimationManager.clock(start); }

    /**
     * Returns the index of the latest beat reached, or -1 before the first.
     */
    private int beat(float t) {
        int i = -1;
        for (int k = 0; k < BEATS.length; k++) if (t >= BEATS[k]) i = k;
        return i;
    }

    /** Where the victim is: in place, then flung up and away toward the far point. */
    private class_243 victimPos(float t) {
        if (t < LAUNCH) return V;
        float k = Ease.range(t, LAUNCH, VANISHED);
        // The sine adds a hump peaking 2.0 above the straight path at mid-flight. It is 0 at both
        // ends, so the flight ends exactly at far.
        return V.method_35590(far, Ease.outCubic(k)).method_1031(0, 2.0 * Math.sin(k * Math.PI), 0); // arc
    }

    private Cutscene.CamPose camera() {
        float t = now();
        if (t > DURATION || sc.abort()) return null;
        // The weight eases in over the first 0.45 s and back out from RETURN to 5.3 s, and is 0 at
        // both ends.
        float w = Ease.inOutCubic(Ease.range(t, 0f, 0.45f)) * (1f - Ease.inOutCubic(Ease.range(t, RETURN, DURATION - 0.1f)));
        // move in with the beats, then pull back and follow the victim after the punch
        int bi = Math.max(0, beat(t));
        float follow = Ease.inOutCubic(Ease.range(t, LAUNCH, LAUNCH + 0.8f));
        class_243 look = V.method_1031(0, 1.3, 0).method_35590(victimPos(t).method_1031(0, 1.0, 0), 0.55 * follow);
        // Distance is 4.0, then 3.7, then 3.4 from the third beat on. After launch, follow adds up
        // to 1.5.
        double dist = 4.0 - 0.3 * Math.min(bi, 2) + 1.5 * follow;             // tighter on each beat
        class_243 pos = sc.place(look, up(camDir, 0.12 + 0.2 * follow), dist);
        // the punch: camera jolt at the launch
        float shake = 0.15f * Ease.range(t, LAUNCH, LAUNCH + 0.05f) * (1f - Ease.range(t, LAUNCH + 0.05f, LAUNCH + 0.4f));
        if (shake > 0) pos = pos.method_1031(Math.sin(t * 90) * shake, Math.cos(t * 70) * shake, 0);
        // caption with the current count
        String n = beat(t) >= 0 ? TEXT[beat(t)] : "";
        Cutscene.caption("FINAL COUNTDOWN", n.isEmpty() ? "..." : n,
            Ease.range(t, 0.3f, 0.6f) * (1f - Ease.range(t, 4.2f, RETURN)));
        return SafeCam.pose(pos, look, w);
    }

    @Override protected void onTick(float prev, float t) {
        for (int i = 0; i < BEATS.length; i++) {
            // the last beat plays at a higher pitch
            if (crossed(prev, t, BEATS[i]))
                FX.sound(V, class_3417.field_14622, 1.4f, i == 3 ? 2.0f : 1.0f);
        }
        if (crossed(prev, t, LAUNCH)) {
            FX.sound(V, class_3417.field_14840, 1.6f, 0.6f);
            FX.sound(V, class_3417.field_15152, 0.9f, 1.4f);
            FX.sound(V, class_3417.field_15115, 1.0f, 0.7f);
            FX.burst(class_2398.field_11205, V.method_1031(0, 1.2, 0), 40, 0.3, 0.6);
            FX.burst(class_2398.field_11236, V.method_1031(0, 1.1, 0), 1, 0, 0);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 1.2, 24, 0.05);
        }
        // A smoke puff every 0.05 s at the victim's current point on the flight path.
        if (t > LAUNCH && t < VANISHED && every(prev, t, LAUNCH, VANISHED, 0.05f))
            FX.burst(class_2398.field_11204, victimPos(t).method_1031(0, 1.0, 0), 2, 0.2, 0); // the trail behind the victim
        if (crossed(prev, t, VANISHED)) {
            FX.sound(far, class_3417.field_26980, 3.0f, 2.0f);
            FX.burst(class_2398.field_11248, far, 20, 0.3, 0.15); // where the victim vanishes
        }
    }

    @Override public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = light();

        // ◆ the number itself, big, a little above the victim's head
        int bi = beat(t);
        if (bi >= 0 && t < LAUNCH + 0.6f) {
            // bi is at least 0 here, so since is never negative.
            float since = t - BEATS[bi];
            float pop = Ease.outBack(Ease.range(since, 0f, 0.18f));       // SLAMS on
            // Beats are 0.8 s apart and each number is gone 0.75 s after its beat.
            float a = 1f - Ease.range(since, 0.55f, 0.75f);               // holds, then gone before the next
            push(stack, cam, V.method_1031(0, 3.0, 0), yaw);
            stack.method_22905(pop, pop, pop);
            pixelText(stack, glow(buffers, WHITE), TEXT[bi], 0.2f, 0x00F000F0, 0xFF5FB3, a);
            stack.method_22909();
        }

        // the trembling victim: cowers while counting, then the punch sends it flying
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // Fear builds from 0.5 s to 2.5 s.
        float fear = Ease.range(t, 0.5f, LAUNCH - 0.6f);
        float sh = (float) Math.sin(t * 60) * 2.5f * fear;
        p.headPitch = -10f * fear + sh;
        p.rArmPitch = -100f * fear + sh;
        p.lArmPitch = -95f * fear - sh;
        p.rArmRoll = 25f * fear;
        p.lArmRoll = -25f * fear;
        p.rLegRoll = -6f * fear;
        p.lLegRoll = 6f * fear;
        float fly = Ease.range(t, LAUNCH, VANISHED);
        // After launch, arm roll, arm pitch and leg pitch are replaced. Head pitch and leg roll
        // keep their fear values.
        if (t >= LAUNCH) {                         // the punch connects: limbs streaming
            p.rArmRoll = -70f;
            p.lArmRoll = 70f;
            p.rArmPitch = 0f;
            p.lArmPitch = 0f;
            p.rLegPitch = 30f;
            p.lLegPitch = -20f;
        }
        // The doll is hidden from VANISHED on.
        float a = t < VANISHED ? 1f : 0f;
        // during the flight the doll spins and shrinks
        body(stack, buffers, cam, victimPos(t), yaw, p, t > LAUNCH ? 0x00F000F0 : light, 1, 1, 1, a,
            st -> {
                if (fly > 0) {
                    // -900° over the flight is two and a half full turns.
                    pivot(st, 0.9f, class_7833.field_40714, -900f * fly);  // the doll tumbles end over end
                    // Half size by VANISHED.
                    float shrink = 1f - 0.5f * fly;    // shrinks as it flies away
                    st.method_22905(shrink, shrink, shrink);
                }
            });

        // the killer steps in and throws the punch
        float in = Ease.outCubic(Ease.range(t, LAUNCH - 0.25f, LAUNCH));   // strides up to the kill spot
        // The killer fades in over 2.8–2.9 s and out over 4.6–4.9 s.
        float vis = Ease.range(t, LAUNCH - 0.3f, LAUNCH - 0.2f) * (1f - Ease.range(t, 4.6f, VANISHED + 0.6f));
        if (vis > 0.01f) {
            PlayerDoll.Pose k = new PlayerDoll.Pose();
            // The punch swings through the last 0.1 s before launch.
            float hit = Ease.range(t, LAUNCH - 0.1f, LAUNCH);
            k.rArmPitch = Ease.lerp(30f, -95f, hit);                       // windup -> the punch
            k.bodyPitch = 18f * in;
            k.lArmPitch = 25f;
            k.rLegPitch = -25f * in;
            k.lLegPitch = 20f * in;
            // Slides from 4.0 out toward the killer in to KP, 0.95 from the victim.
            class_243 kp = V.method_1019(toK.method_1021(4.0)).method_35590(KP, in);
            // Turned 180° to face the victim.
            killerBody(stack, buffers, cam, kp, yaw + 180f, k, light, 1, 1, 1, vis, null);
        }
    }
}
