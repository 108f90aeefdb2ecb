/*
 * Stages a timed finishing-move cutscene: a killer doll stabs a victim doll, twists and pulls the
 * blade, and the victim kneels and falls. The constructor fixes the directions and the killer's
 * spot from the victim snapshot, then hands camera() to Cutscene. onTick fires sounds and
 * particles as the clock passes cue times. render draws both dolls each frame from pose curves
 * evaluated at the same time c. killerPose installs a right-hand callback that stores the hand
 * matrices in fields, and render then reads them to draw the sword, so the sword depends on that
 * callback having run inside PlayerDoll.render that frame.
 */
package dev.aldanix.anim.finisher;

import dev.aldanix.anim.AnimationManager;
import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Final Blow: wind-up, a thrust through the chest, a twist and pull of the
 * blade, a blood-flick, and the victim collapses to the knees and falls
 * forward.
 */
public final class FinisherAnimation extends CinematicAnimation {

    /**
     * Cue times in seconds. The piecewise curves test them in increasing order, so WIND < THRUST <
     * HIT < PULL < RETURN < DURATION must hold for every phase to be reached. CUT_B and CUT_C
     * switch camera shots. FLICK equals KNEES, so the flick and the collapse both start at 3.00.
     */
    private static final float DURATION = 5.4f;
    private static final float WIND = 0.30f;
    private static final float THRUST = 1.05f;
    private static final float HIT = 1.20f;
    private static final float CUT_B = 1.25f;
    private static final float TWIST = 1.90f;
    private static final float CUT_C = 2.55f;
    private static final float PULL = 2.60f;
    private static final float KNEES = 3.00f;
    private static final float FALL = 3.55f;
    private static final float FLICK = 3.00f;
    private static final float RETURN = 4.40f;

    /**
     * Distances in world units: GAP from the victim to the killer, LUNGE for how far the killer
     * steps in on the thrust, and SWORD_SIDE for the killer's sideways offset.
     */
    private static final double GAP = 1.55;
    private static final double LUNGE = 0.30;
    private static final double SWORD_SIDE = 0.35;

    private final MeshModel sword = ModelRegistry.get("sword");
    /**
     * Taken at construction, so camera() times the scene from object creation rather than from the
     * first frame.
     */
    private final long startNanos = System.nanoTime();

    private final class_243 toKiller;
    private final class_243 side;
    private final class_243 killerPos;
    /**
     * Refreshed at the top of each render and reused by renderSword in the same frame.
     */
    private int light;

    public FinisherAnimation(VictimSnapshot victim) {
        super(victim);
        this.toKiller = away.method_1021(-1);
        this.side = world(class_243.field_1353, 1, 0, 0);
        // The killer stands GAP (1.55) out toward the victim's killer side and SWORD_SIDE (0.35)
        // against side.
        this.killerPos = V.method_1019(toKiller.method_1021(GAP)).method_1019(side.method_1021(-SWORD_SIDE));
        // Registered last, once every field that camera() reads has been assigned.
        Cutscene.begin(this::camera);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    private float now() {
        // camera() reads this clock, while onTick and render use the c value passed in by the
        // caller.
        return AnimationManager.clock(startNanos);
    }

    /** A close two-shot from one side during the approach, a view over the
     *  victim's back toward the blade while impaled, then a slow orbit
     *  around the victim. A short shake sells the impact. */
    private Cutscene.CamPose camera() {
        float t = now();
        if (t > DURATION) return null;
        // Letterbox amount: it fades in over the first 0.45 s, holds, then fades out from RETURN
        // (4.40) to 5.30.
        float block = Ease.inOutCubic(Ease.range(t, 0f, 0.45f))
                * (1f - Ease.inOutCubic(Ease.range(t, RETURN, DURATION - 0.1f)));

        // Midpoint between the two fighters, at half of GAP and half of the side offset, raised
        // 1.15.
        class_243 fight = V.method_1019(toKiller.method_1021(GAP * 0.5))
                .method_1019(side.method_1021(-SWORD_SIDE * 0.5)).method_1031(0, 1.15, 0);
        class_243 pos;
        class_243 look;

        if (t < CUT_B) {
            // closing in: a clean slow push-in along the camera's own side
            float k = Ease.range(t, 0f, CUT_B);
            // Push-in: at k=0 the camera is 3.3 out along side and 0.25 up; at CUT_B (k=1) it is
            // 2.5 out and 0.10 up.
            pos = fight.method_1019(side.method_1021(3.3 - 0.8 * k)).method_1031(0, 0.25 - 0.15 * k, 0);
            look = fight;
        } else if (t < CUT_C) {
            // impaled: from behind the victim, looking at the blade
            float k = Ease.range(t, CUT_B, CUT_C);
            class_243 blade = V.method_1019(away.method_1021(SWORD_SIDE)).method_1031(0, 0.95, 0);
            // The camera drifts from GAP to GAP−0.2 behind the victim and from 1.0 to 0.8
            // sideways, at head height 1.5.
            pos = V.method_1019(away.method_1021(GAP - 0.2 * k)).method_1019(side.method_1021(1.0 - 0.2 * k))
                    .method_1031(0, 1.5, 0);
            look = blade.method_1019(toKiller.method_1021(0.4));
        } else {
            // the final beats: the camera slowly circles the victim
            float k = Ease.range(t, CUT_C, RETURN);
            // The orbit angle sweeps from −35° to −10° as k goes 0→1. At a=0, dir would point
            // straight along toKiller.
            double a = Math.toRadians(-35 + 25 * k);
            class_243 dir = toKiller.method_1021(Math.cos(a))
                    .method_1019(side.method_1021(-Math.sin(a)));
            // The orbit radius stays 2.9 while the height rises from 0.75 to 1.05.
            pos = V.method_1019(dir.method_1021(2.9)).method_1031(0, 0.75 + 0.3 * k, 0);
            look = V.method_1019(toKiller.method_1021(0.4)).method_1031(0, 0.55, 0);
        }

        // impact shake, decaying - the camera visibly takes the hit
        float hit = t > HIT - 0.05f && t < HIT + 0.3f
                ? (1f - Ease.range(t, HIT - 0.05f, HIT + 0.3f)) * 0.06f : 0f;
        // The shake is active from 1.15 to 1.50 with peak amplitude 0.06, decaying linearly.
        // Separate frequencies on x and y keep the jitter from tracing a line.
        if (hit > 0) {
            pos = pos.method_1031(Math.sin(t * 91) * hit, Math.cos(t * 77) * hit, 0);
        }

        // Caption opacity rises over 0.6–1.0 s and falls over 4.0–4.4 s.
        float credit = Ease.range(t, 0.6f, 1.0f) * (1f - Ease.range(t, RETURN - 0.4f, RETURN));
        Cutscene.caption("FINAL BLOW", "an idea by Nightquill", credit);
        float[] ry = Cutscene.lookAt(pos, look);
        // The first two entries from lookAt fill the pose's angle slots, and block becomes the
        // letterbox value.
        return new Cutscene.CamPose(pos, ry[0], ry[1], block, 0f);
    }

    @Override
    protected void onTick(float p, float c) {
        // Points just in front of the chest (0.15 toward the killer, 0.98 up) and just behind it
        // (0.20 away, 0.93 up), where blood enters and exits.
        class_243 front = V.method_1019(toKiller.method_1021(0.15)).method_1031(0, 0.98, 0);
        class_243 back = V.method_1019(away.method_1021(0.20)).method_1031(0, 0.93, 0);

        // Each cue is tested with crossed against the previous tick time p and the current time c,
        // using a fixed time in seconds.
        if (crossed(p, c, 0.02f)) FX.sound(V, class_3417.field_14840, 1.0f, 0.7f);
        if (crossed(p, c, 0.5f)) FX.sound(killerPos, class_3417.field_14862, 1.0f, 0.6f);
        if (crossed(p, c, THRUST + 0.08f)) FX.sound(killerPos, class_3417.field_14706, 0.7f, 0.6f);

        // the blade goes in
        if (crossed(p, c, HIT)) {
            FX.sound(V, class_3417.field_15213, 1.2f, 0.6f);
            FX.sound(V, class_3417.field_15016, 1.0f, 0.8f);
            FX.sound(V, class_3417.field_15115, 1.0f, 0.7f);
            FX.burst(FX.BLOOD, front, 18, 0.12, 0.12);
            // Thirty exit-wound drops fly out the back at a base speed of 0.18 plus up to 0.20,
            // with small random spread and a slight upward bias.
            for (int i = 0; i < 30; i++) {
                class_243 vel = away.method_1021(0.18 + FX.RNG.method_43058() * 0.20)
                        .method_1031(FX.RNG.method_43059() * 0.05, 0.05 + FX.RNG.method_43059() * 0.06,
                                FX.RNG.method_43059() * 0.05);
                // every third drop out of the back is darker
                FX.one(i % 3 == 0 ? FX.BLOOD_DARK : FX.BLOOD, back, vel);
            }
        }
        // blood drips off the blade tip and the wound while the blade is in
        if (c > HIT && c < PULL && every(p, c, HIT, PULL, 0.12f)) {
            class_243 blade = V.method_1019(away.method_1021(0.55)).method_1031(0, 0.88, 0);
            FX.one(FX.BLOOD, blade, new class_243(0, -0.05, 0));
            FX.one(FX.BLOOD, front.method_1031(0, -0.1, 0), new class_243(0, -0.04, 0));
        }
        // the twist
        if (crossed(p, c, TWIST)) {
            FX.sound(V, class_3417.field_21872, 1.0f, 0.6f);
            FX.sound(V, class_3417.field_15115, 0.8f, 0.55f);
            FX.burst(FX.BLOOD, back, 14, 0.10, 0.10);
        }
        // the pull
        if (crossed(p, c, PULL + 0.05f)) {
            FX.sound(V, class_3417.field_14698, 1.0f, 0.6f);
            // As the blade comes out, 24 drops spray from the chest back toward the killer.
            for (int i = 0; i < 24; i++) {
                class_243 vel = toKiller.method_1021(0.15 + FX.RNG.method_43058() * 0.20)
                        .method_1031(FX.RNG.method_43059() * 0.05, 0.08 + FX.RNG.method_43059() * 0.05,
                                FX.RNG.method_43059() * 0.05);
                FX.one(FX.BLOOD, front, vel);
            }
        }
        if (crossed(p, c, KNEES + 0.25f)) FX.sound(V, class_3417.field_14862, 0.8f, 0.5f);
        // At 4.0 s, debris bursts 0.9 toward the killer's side, which is the direction the victim
        // falls.
        if (crossed(p, c, 4.0f)) {
            FX.sound(V, class_3417.field_14904, 1.0f, 0.8f);
            FX.burst(FX.groundDebris(V), V.method_1019(toKiller.method_1021(0.9)).method_1031(0, 0.1, 0), 18, 0.5,
                    0.08);
        }
        // blood-flick out to the side
        if (crossed(p, c, FLICK + 0.25f)) {
            FX.sound(killerPos, class_3417.field_14706, 0.6f, 1.1f);
            class_243 flick = killerPos.method_1019(side.method_1021(0.7)).method_1019(toKiller.method_1021(-0.2))
                    .method_1031(0, 1.0, 0);
            FX.burst(FX.BLOOD, flick, 12, 0.3, 0.12);
        }
    }

    // ---- choreography curves ----

    private float armPitch(float t) {
        // The first matching branch wins. The arm holds at −84 from HIT with a wave that ramps in
        // over 0.2 s, eases to −35 by 2.90, then drifts to −10 by RETURN.
        if (t < WIND) return Ease.lerp(-15, -25, Ease.range(t, 0, WIND));
        if (t < THRUST) return Ease.lerp(-25, 50, Ease.inOutCubic(Ease.range(t, WIND, THRUST)));
        if (t < HIT) return Ease.lerp(50, -84, Ease.outCubic(Ease.range(t, THRUST, HIT)));
        if (t < PULL) return -84 + wave(t, 30, 1.2f) * Ease.range(t, HIT, HIT + 0.2f);
        if (t < PULL + 0.3f) return Ease.lerp(-84, -35, Ease.outCubic(Ease.range(t, PULL, PULL + 0.3f)));
        return Ease.lerp(-35, -10, Ease.range(t, PULL + 0.3f, RETURN));
    }

    private double lunge(float t) {
        // The killer draws back to −0.08 during the wind-up, drives to 0.30 by HIT, holds, then
        // settles to 0.05 by 3.10.
        if (t < THRUST) return -0.08 * Ease.range(t, WIND, THRUST);
        if (t < HIT) return Ease.lerp(-0.08f, (float) LUNGE, Ease.outCubic(Ease.range(t, THRUST, HIT)));
        if (t < PULL) return LUNGE;
        return Ease.lerp((float) LUNGE, 0.05f, Ease.inOutCubic(Ease.range(t, PULL, PULL + 0.5f)));
    }

    private PlayerDoll.Pose killerPose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float arm = armPitch(t);
        p.rArmPitch = arm;
        p.rArmRoll = -8;
        // torso: draws back on the wind-up, drives forward into the thrust,
        // eases back up after the pull
        float back = Ease.range(t, WIND, THRUST) * (1f - Ease.range(t, THRUST, HIT));
        float fwd = Ease.outCubic(Ease.range(t, THRUST, HIT)) * (1f - Ease.range(t, PULL, PULL + 0.6f));
        p.bodyPitch = -7 * back + 12 * fwd;
        p.headPitch = 8 * fwd;
        p.lArmPitch = 35 * fwd - 20 * back;
        p.lArmRoll = 12 * fwd;
        p.rLegPitch = -22 * fwd;
        p.lLegPitch = 18 * fwd;

        // blood-flick: the arm swings out and back
        float flick = Ease.range(t, FLICK, FLICK + 0.35f);
        if (flick > 0) {
            float s = (float) Math.sin(Math.PI * flick);
            p.rArmRoll = -8 - 55 * s;
        }

        // --- the sword is anchored to the right hand ---
        final float alphaArm = 90f;
        // The blade turns 85° over 1.90–2.15 and unwinds over 2.60–2.80.
        float twist = 85 * Ease.outCubic(Ease.range(t, TWIST, TWIST + 0.25f))
                * (1f - Ease.range(t, PULL, PULL + 0.2f));
        float bloodT = Ease.range(t, HIT - 0.05f, HIT + 0.1f);
        // after the flick the blade tips down
        float flickDown = Ease.range(t, FLICK + 0.35f, FLICK + 0.8f);
        // The callback captures this call's arm, twist, bloodT and flickDown. It copies the hand
        // matrices, then pops so the doll's stack is left as found, and marks haveHand.
        p.rightHand = ms -> {
            ms.method_22903();
            ms.method_22905(17.066668f, 17.066668f, 17.066668f);
            // Example at HIT: arm=−84 and flickDown=0, so ang=6 and the rotation is 174°. After
            // the flick, the blade tips a further 40° down.
            float ang = alphaArm + arm - 40f * flickDown;
            ms.method_22907(class_7833.field_40714.rotationDegrees(180f - ang));
            ms.method_22907(class_7833.field_40716.rotationDegrees(twist));
            handPose.set(ms.method_23760().method_23761());
            handNormal.set(ms.method_23760().method_23762());
            ms.method_22909();
            swordBlood = bloodT;
            haveHand = true;
        };
        return p;
    }

    /**
     * Written by the rightHand callback and read by renderSword later in the same render call.
     */
    private final Matrix4f handPose = new Matrix4f();
    private final Matrix3f handNormal = new Matrix3f();
    private float swordBlood;
    private float swordAlpha = 1f;
    private boolean haveHand;

    private void renderSword(class_4587 pose, class_4597 buffers, float blood) {
        pose.method_22903();
        // Replaces the top entry with the captured hand matrices. These already include the
        // killer's placement, so the sword follows the hand; the pop restores the stack.
        pose.method_23760().method_23761().set(handPose);
        pose.method_23760().method_23762().set(handNormal);
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(sword.texture));
        part(pose, vc, sword, "hilt", light, swordAlpha, null);
        part(pose, vc, sword, "blade", light, swordAlpha, null);
        // The blood layer appears from 1.15 and is fully opaque by 1.30, scaled by the killer's
        // fade.
        if (blood > 0) part(pose, vc, sword, "blood", light, blood * swordAlpha, null);
        pose.method_22909();
    }

    private PlayerDoll.Pose victimPose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // reels back as the killer closes in, arms waving
        float flinch = Ease.range(t, 0, 0.35f) * (1f - Ease.range(t, HIT - 0.1f, HIT));
        p.bodyPitch = -10 * flinch;
        p.headPitch = -18 * flinch;
        p.rArmPitch = -35 * flinch + wave(t, 9, 6) * flinch;
        p.lArmPitch = -30 * flinch - wave(t, 8, 6) * flinch;
        p.rArmRoll = -15 * flinch;
        p.lArmRoll = 15 * flinch;

        // impaled: a short jolt on the hit, then the body hangs forward on
        // the blade until it is pulled out
        float rigor = Ease.range(t, HIT, HIT + 0.25f)
                * (1f - Ease.range(t, PULL, PULL + 0.3f));
        // A single sine bump over 1.17–1.35 throws the body and head back at the moment of impact.
        float shudder = (float) Math.sin(Math.PI * Ease.range(t, HIT - 0.03f, HIT + 0.15f));
        p.bodyPitch += -14 * shudder + 24 * rigor + wave(t, 31, 1.5f) * rigor;
        p.headPitch += -25 * shudder + 42 * rigor;
        p.rArmPitch = Ease.lerp(p.rArmPitch, -52 + wave(t, 23, 4), rigor);
        p.lArmPitch = Ease.lerp(p.lArmPitch, -50 - wave(t, 21, 4), rigor);
        p.rArmRoll = Ease.lerp(p.rArmRoll, 9, rigor);
        p.lArmRoll = Ease.lerp(p.lArmRoll, -9, rigor);

        // collapse to the knees...
        float drop = Ease.outCubic(Ease.range(t, KNEES, KNEES + 0.35f));
        PlayerDoll.Pose target = PlayerDoll.Pose.kneeling();
        // Blends every field toward the kneeling pose over 3.00–3.35, overriding the earlier
        // curves in proportion to drop.
        p = lerpPose(p, target, drop);
        // ...then the body falls forward, face down; the root tilts and
        // drops with it
        float slump = Ease.inCubic(Ease.range(t, FALL, FALL + 0.5f));
        p.rootPitch = 82 * slump;
        p.headPitch = Ease.lerp(p.headPitch, -10, slump);
        p.rArmPitch = Ease.lerp(p.rArmPitch, -160, slump);
        p.lArmPitch = Ease.lerp(p.lArmPitch, -150, slump);
        p.rootY = Ease.lerp(p.rootY, -14, slump);
        return p;
    }

    @Override
    public void render(class_4587 pose, class_4597 buffers, class_243 cam, float c) {
        light = FX.lightAt(V);
        // Fades both dolls out over the final 0.6 s (4.80–5.40).
        float out = 1f - Ease.range(c, DURATION - 0.6f, DURATION);

        // the victim staggers back a little as the blade is pulled out
        double knock = 0.15 * Ease.outCubic(Ease.range(c, PULL, KNEES));
        // The victim's position slides back by up to 0.15 between PULL and KNEES.
        doll(pose, buffers, cam, V.method_1019(away.method_1021(knock)), yaw, victimPose(c),
                light, 1f, 1f, 1f, out);

        // the killer: faces the victim and lunges with the thrust
        class_243 kp = killerPos.method_1019(away.method_1021(lunge(c)));
        pose.method_22903();
        pose.method_22904(kp.field_1352 - cam.field_1352, kp.field_1351 - cam.field_1351,
                kp.field_1350 - cam.field_1350);
        pose.method_22907(class_7833.field_40716.rotationDegrees(yaw + 180f));
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.killerSkin()));
        // Cleared before the doll draws, so a stale hand matrix from an earlier frame is never
        // used.
        haveHand = false;
        float kv = out * killerVisible(c);
        PlayerDoll.render(pose, vc, killerPose(c), victim.killerSlim(),
                light, 1f, 1f, 1f, Math.max(kv, 0.004f));
        pose.method_22909();
        // Set after the doll so the sword fades together with the killer.
        swordAlpha = kv;
        if (haveHand && kv > 0.004f) renderSword(pose, buffers, swordBlood);
    }

    /**
     * The killer fades in as the strike begins and fades out shortly
     * before the scene ends.
     */
    private float killerVisible(float t) {
        // Visibility rises over 0.05–0.3 s and falls over 4.65–4.95 s, ahead of the scene-wide
        // fade in render.
        return Ease.range(t, 0.05f, 0.3f) * (1f - Ease.range(t, DURATION - 0.75f, DURATION - 0.45f));
    }
}
