package dev.aldanix.anim.clones;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.HeldSword;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Six shadow clones of the killer rise around the victim, dash in and run him through,
 * then vanish one by one while the victim collapses.
 */
public final class ShadowClonesAnimation extends CinematicAnimation {

    private static final float DURATION = 6.0f;

    // phases (s)
    private static final float RISE     = 0.20f;   // clones rise out of the ground
    private static final float READY    = 0.85f;
    private static final float DASH     = 1.60f;   // all six surge inward
    private static final float HIT      = 1.85f;   // swords dig in
    private static final float VANISH   = 3.00f;   // clones begin to dissolve, one by one
    private static final float FALL     = 3.60f;   // real victim crumples
    private static final float FADE     = 5.30f;

    /** clone count, ring radius before and at the hit, and sideways offset for the held blade */
    private static final int N = 6;
    private static final double R_START = 2.7;
    private static final double R_HIT = 1.25;
    private static final double SWORD_SIDE = 0.35;

    private final HeldSword[] swords = new HeldSword[N];

    public ShadowClonesAnimation(VictimSnapshot victim) {
        super(victim);
        for (int i = 0; i < N; i++) swords[i] = new HeldSword();
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /** direction of clone i on the ring around the victim */
    private double angle(int i) {
        // The 30 degree offset plus 60 degree spacing keeps every clone away from the victim's
        // exact facing.
        return Math.toRadians(yaw + 30.0f) + i * 2 * Math.PI / N;
    }

    /** ring radius: holds until the dash, then closes in */
    private double radius(float t) {
        if (t < DASH) return R_START;
        // The ring closes from 2.7 to 1.25 over 0.25 s, accelerating into the hit.
        return Ease.lerp((float) R_START, (float) R_HIT, Ease.inCubic(Ease.range(t, DASH, HIT)));
    }

    private class_243 clonePos(int i, float t) {
        double theta = angle(i);
        class_243 out = new class_243(Math.sin(theta), 0, Math.cos(theta)); // victim → clone direction
        double th = Math.atan2(-out.field_1352, -out.field_1350);
        // This is the horizontal perpendicular to the clone's inward heading.
        class_243 right = new class_243(-Math.cos(th), 0, Math.sin(th));
        // shifted sideways so the blade in the right hand lines up with the victim
        return V.method_1019(out.method_1021(radius(t))).method_1019(right.method_1021(-SWORD_SIDE));
    }

    private float cloneYaw(int i) {
        double theta = angle(i);
        // The clone yaw points from the clone toward the victim.
        return (float) Math.toDegrees(Math.atan2(-Math.sin(theta), -Math.cos(theta)));
    }

    /** when clone i dissolves (staggered) */
    private float vanishAt(int i) {
        // There is a 0.1 s stagger, so the last clone dissolves at 3.5 s, before the victim falls
        // at 3.6 s.
        return VANISH + i * 0.10f;
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.02f)) {
            FX.sound(V, class_3417.field_14941, 1.2f, 0.6f);
            FX.sound(V, class_3417.field_14879, 0.8f, 0.4f);
            for (int i = 0; i < N; i++) {
                // At 0.02 s the clones are still at the starting radius.
                class_243 p = clonePos(i, t);
                FX.burst(class_2398.field_11237, p.method_1031(0, 0.5, 0), 14, 0.35, 0.05);
                FX.burst(class_2398.field_11233, p.method_1031(0, 0.2, 0), 8, 0.30, 0.05);
            }
        }

        // wisps trailing each clone (until that clone vanishes)
        if (t > RISE && t < FALL) {
            for (int i = 0; i < N; i++) {
                // A clone stops trailing wisps at its own dissolve time.
                if (t < vanishAt(i)) {
                    FX.burst(class_2398.field_11251, clonePos(i, t).method_1031(0, 0.2, 0), 1, 0.25, 0.01);
                }
            }
        }

        if (crossed(prev, t, READY)) {
            FX.sound(V, class_3417.field_14862, 1.2f, 0.5f);
        }
        if (crossed(prev, t, DASH)) {
            FX.sound(V, class_3417.field_14706, 1.2f, 0.5f);
        }
        if (crossed(prev, t, HIT)) {
            FX.sound(V, class_3417.field_15213, 1.4f, 0.5f);
            FX.sound(V, class_3417.field_15016, 1.2f, 0.7f);
            FX.sound(V, class_3417.field_15115, 1.2f, 0.6f);
            FX.burst(FX.BLOOD, V.method_1031(0, 1.0, 0), 50, 0.20, 0.22);
            FX.burst(FX.BLOOD_DARK, V.method_1031(0, 1.0, 0), 20, 0.20, 0.12);
        }
        // Blood drips every 0.15 s from the hit until the clones start vanishing.
        if (t > HIT && t < VANISH && every(prev, t, HIT, VANISH, 0.15f)) {
            FX.one(FX.BLOOD, V.method_1031(0, 0.8, 0), new class_243(0, -0.05, 0));
        }
        // the reveal: each clone dissolves
        for (int i = 0; i < N; i++) {
            if (crossed(prev, t, vanishAt(i))) {
                class_243 p = clonePos(i, t).method_1031(0, 1.0, 0);
                FX.burst(class_2398.field_11237, p, 12, 0.30, 0.04);
                FX.burst(class_2398.field_11233, p, 6, 0.30, 0.04);
                // Pitch climbs from 0.9 to 1.3 across the six clones.
                FX.sound(p, class_3417.field_14941, 0.6f, 0.9f + i * 0.08f);
            }
        }
        // This fires at 4.2 s, near the end of the slump at 4.3 s.
        if (crossed(prev, t, FALL + 0.6f)) {
            FX.sound(V, class_3417.field_14904, 1.0f, 0.8f);
            FX.burst(FX.BLOOD, V.method_1031(0, 0.2, 0), 16, 0.4, 0.05);
        }
    }

    /** pose for clone i */
    private PlayerDoll.Pose clonePose(int i, float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // The guard rises between 0.55 s and 0.85 s. The thrust lands between 1.7 s and 1.85 s,
        // matching HIT.
        float ready = Ease.outCubic(Ease.range(t, RISE + 0.35f, READY));
        float thrust = Ease.outCubic(Ease.range(t, DASH + 0.10f, HIT));
        // sword held out and forward, then a hard thrust into the victim
        p.rArmPitch = Ease.lerp(Ease.lerp(-10f, 45f, ready), -84f, thrust);
        p.rArmRoll = -8f;
        p.bodyPitch = Ease.lerp(-6f * ready, 14f, thrust);
        p.lArmPitch = 30f * thrust;
        p.rLegPitch = -25f * thrust;
        p.lLegPitch = 20f * thrust;
        p.headPitch = 8f * thrust;
        // clawing up out of the ground at the start
        p.rootY = -34f * (1 - Ease.outCubic(Ease.range(t, 0.2f, 0.8f)));
        // attach the blade to the right hand
        swords[i].attach(p, 90f, 0f);
        return p;
    }

    /** real victim's pose */
    private PlayerDoll.Pose victimPose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // looks around in alarm until the hit
        float alarm = Ease.range(t, 0.1f, 0.6f) * (1 - Ease.range(t, HIT - 0.05f, HIT));
        p.headYaw = wave(t, 4.5f, 55f) * alarm;
        p.rArmPitch = -40f * alarm;
        p.lArmPitch = -30f * alarm;
        p.rArmRoll = -20f * alarm;
        p.lArmRoll = 20f * alarm;

        // run through by the blades
        float held = Ease.range(t, HIT, HIT + 0.15f) * (1 - Ease.range(t, VANISH, VANISH + 0.5f));
        p.headPitch = -35f * held + wave(t, 27f, 3f) * held;
        p.bodyPitch = -6f * held;
        p.rArmRoll += -55f * held;
        p.lArmRoll += 55f * held;

        // gives out, kneels, slumps
        float knees = Ease.outCubic(Ease.range(t, FALL, FALL + 0.35f));
        // The victim blends into the kneeling pose. The result replaces p, so the fall below
        // builds on the kneel.
        p = lerpPose(p, PlayerDoll.Pose.kneeling(), knees);
        float fall = Ease.inCubic(Ease.range(t, FALL + 0.35f, FALL + 0.7f));
        p.rootPitch = 85f * fall;
        // Height starts from the kneeling pose's value and ends at -14.
        p.rootY = Ease.lerp(p.rootY, -14f, fall);
        return p;
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1.0, 0));
        float fade = 1 - Ease.range(t, FADE, DURATION);

        // real victim, jolted upward on the hit
        double lift = 0.08 * Math.sin(Math.PI * Ease.range(t, HIT - 0.02f, HIT + 0.25f));
        doll(stack, buffers, cam, V.method_1031(0, lift, 0), yaw, victimPose(t), light, 1, 1, 1, fade);

        // the shadow clones
        for (int i = 0; i < N; i++) {
            // A clone fades in from 0.2 s to 0.5 s, then out over 0.25 s after its dissolve time.
            float vis = Ease.range(t, RISE, RISE + 0.3f) * (1 - Ease.range(t, vanishAt(i), vanishAt(i) + 0.25f));
            // Fully faded clones are skipped, along with their blades.
            if (vis <= 0.003f) continue;
            class_243 p = clonePos(i, t);
            // flicker
            float flick = 0.82f + 0.18f * (float) Math.sin(t * 37f + i * 2.1f);
            stack.method_22903();
            stack.method_22904(p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(cloneYaw(i)));
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.killerSkin()));
            PlayerDoll.render(stack, vc, clonePose(i, t), victim.killerSlim(), light,
                    0.07f, 0.05f, 0.11f, 0.9f * vis * flick);
            stack.method_22909();
            swords[i].draw(stack, buffers, light, 0.25f, 0.18f, 0.35f, 0.92f * vis, Ease.range(t, HIT, HIT + 0.10f));
        }
    }
}
