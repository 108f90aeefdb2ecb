/*
 * Stages a giant hand rising from the ground behind V, slamming down onto it, grinding, then
 * sinking away while a rubble mound rises and settles. The time constants form one timeline shared
 * by onTick, which fires sounds and particles as t crosses or sits inside each phase, and render,
 * which rebuilds every transform each frame from functions of t. armY, slamAngle, twist and curl
 * drive the hand mesh; squash works out the victim's vertical scale from the hand's geometry at
 * that moment through palmHeightOverVictim, and victimPose blends the doll toward a flattened pose
 * by the same factor. The hand is drawn as a transform chain in which each about call leaves its
 * rotation on the stack for the parts after it.
 */
package dev.aldanix.anim.hand;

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

import org.joml.Vector3f;

public final class HandAnimation extends CinematicAnimation {

    /**
     * These must stay in ascending order: armY, slamAngle and curl pick their phase through chains
     * of early returns that rely on it.
     */
    private static final float SHAKE_END = 0.7f;
    private static final float BURST = 0.7f;
    private static final float BURST_END = 1.3f;
    private static final float REAR = 1.3f;
    private static final float SLAM = 1.95f;
    private static final float IMPACT = 2.13f;
    private static final float GRIND_END = 3.3f;
    private static final float SINK_END = 4.3f;
    private static final float RUBBLE_SINK = 5.8f;
    private static final float DURATION = 6.8f;

    /**
     * Distance from V back to the hand's base. It sets handPos and also feeds
     * palmHeightOverVictim, so changing one without the other puts the squash out of step with the
     * drawn hand.
     */
    private static final float BEHIND = 1.05f;

    /**
     * BODY_H is the unsquashed victim height that squash divides by. The other four describe the
     * hand in its own frame: how deep the palm and finger faces sit from its axis, and where the
     * palm ends and the fingers end along it. Only palmHeightOverVictim reads them.
     */
    private static final float BODY_H = 1.85f;
    private static final float PALM_FACE = 0.3f;
    private static final float FINGER_FACE = 0.16f;
    private static final float PALM_LEN = 1.3f;
    private static final float HAND_LEN = 2.55f;

    private final MeshModel model;
    private final class_243 handPos;
    private final float wristY;

    public HandAnimation(VictimSnapshot victim) {
        super(victim);
        this.model = ModelRegistry.get("hand");
        // Fixed once at construction, so the hand and its particles stay where V and the facing
        // were at that point.
        this.handPos = world(V, 0, 0, -BEHIND);
        MeshModel.Part palm = model.part("palm");
        // 0.7 is the fallback wrist height when the model has no "palm" part.
        this.wristY = palm != null ? palm.pivot.y : 0.7f;
    }

    @Override
    public float duration() {
        return DURATION;
    }


    /**
     * Vertical offset of the hand: 4.6 below ground during the shake, an overshooting rise to 0 by
     * REAR, two small dips during the grind, then a sink to 3.2 below by SINK_END.
     */
    private float armY(float t) {
        if (t < SHAKE_END) return -4.6f;
        if (t < REAR) return Ease.lerp(-4.6f, 0f, Ease.outBack(Ease.range(t, SHAKE_END, REAR)));
        if (t < GRIND_END) {
            float ny = 0f;
            // Each cut gives a 0.10 dip shaped as a half sine over cut − 0.08 to cut + 0.22. The
            // two windows do not overlap, and their times match the echo impacts in onTick.
            for (float cut : new float[]{2.55f, 2.95f}) {
                float x = Ease.range(t, cut - 0.08f, cut + 0.22f);
                ny += -0.10f * (float) Math.sin(Math.PI * x);
            }
            return ny;
        }
        return -3.2f * Ease.inCubic(Ease.range(t, GRIND_END, SINK_END));
    }

    /**
     * Pitch of the palm in degrees. It wobbles while rearing, tips back to −32, then falls to 92
     * by IMPACT on an accelerating cubic, so the motion is fastest at contact.
     */
    private float slamAngle(float t) {
        if (t < REAR) return wave(t, 3.1f, 3.0f) * Ease.range(t, SHAKE_END, REAR);
        if (t < SLAM)
            return Ease.lerp(0f, -32f, Ease.outCubic(Ease.range(t, REAR, REAR + 0.5f)))
                    + wave(t, 40f, 0.8f) * Ease.range(t, REAR, SLAM);
        if (t < IMPACT) return Ease.lerp(-32f, 92f, Ease.inCubic(Ease.range(t, SLAM, IMPACT)));
        // After IMPACT the angle rests at 90 with a single 2.5-degree half-sine bounce over 0.18,
        // damped to nothing by IMPACT + 0.3.
        return 90f + 2.5f * (float) Math.sin(Math.min(1f, (t - IMPACT) / 0.18f) * Math.PI)
                * (1f - Ease.range(t, IMPACT, IMPACT + 0.3f));
    }

    /**
     * Grinding side-to-side yaw of up to 9 degrees, only between IMPACT + 0.1 and GRIND_END and
     * faded over its last 0.3.
     */
    private float twist(float t) {
        if (t < IMPACT + 0.1f || t > GRIND_END) return 0f;
        return 9f * (float) Math.sin((t - IMPACT - 0.1f) * 7.5f) * (1f - Ease.range(t, GRIND_END - 0.3f, GRIND_END));
    }

    /**
     * f is the finger index and s the segment from the knuckle outward. Base segments take the
     * full groping wave and outer ones half, and each finger's phase is offset by 0.2 × f so the
     * fingers don't move in lockstep.
     */
    private float curl(float t, int f, int s) {
        float relax = s == 0 ? 1f : 0.5f;
        float groping = -8f + wave(t + f * 0.2f, 6f, 3.0f);
        if (t < REAR) return groping * relax;
        if (t < SLAM) {
            // gather rises and falls as a half sine over REAR–1.85, so the fist closes toward 18,
            // 26 and 34 degrees for segments 0–2 and opens again before SLAM.
            float gather = (float) Math.sin(Math.PI * Ease.range(t, REAR, 1.85f));
            return Ease.lerp(groping, 18f + s * 8f, gather);
        }
        // Fingers are held slightly back at −4 through the moment of impact, then settle to 3 or 5
        // degrees.
        if (t < IMPACT + 0.1f) return -4f;
        return (s == 0 ? 3f : 5f) * Ease.range(t, IMPACT + 0.1f, IMPACT + 0.5f);
    }

    // Lowest height of the palm or finger faces above the victim's column at the given slam angle.
    private float palmHeightOverVictim(float theta) {
        // 99 means the hand is not over the victim. Below 5 degrees sinT is also near zero and
        // would blow up the division.
        if (theta < 5f) return 99f;
        double th = Math.toRadians(theta);
        double sinT = Math.sin(th), cosT = Math.cos(th);
        float best = 99f;
        // Samples the column at three points, 0.13 either side of its centre along the hand's
        // forward direction. For each face, u is how far along the hand that face crosses the
        // sample point. Example: theta = 90 gives u = 1.05 + px on the palm face, which falls
        // within 0 to 1.3, and a height of wristY − 0.3; the finger face's u also falls at or
        // below 1.3, so it is skipped.
        for (float px : new float[]{-0.13f, 0f, 0.13f}) {
            for (float z : new float[]{PALM_FACE, FINGER_FACE}) {
                double u = (BEHIND + px - z * cosT) / sinT;
                boolean onIt = z == PALM_FACE
                        ? u >= 0 && u <= PALM_LEN
                        : u > PALM_LEN && u <= HAND_LEN;
                if (onIt) best = Math.min(best, (float) (wristY + u * cosT - z * sinT));
            }
        }
        return best;
    }

    // Vertical scale of the victim, flattened by the hand once it comes down.
    private float squash(float t) {
        if (t < SLAM) return 1f;
        // After SLAM, armY is never positive, so sink equals armY and the gap reduces to the palm
        // height alone; render lowers the victim by the same sink, so the squash follows the hand
        // as both go down.
        float sink = Math.min(0f, armY(t));
        float gap = palmHeightOverVictim(slamAngle(t)) + armY(t) - sink;
        // Example: with the 0.7 fallback wrist at theta = 90 the gap is 0.4, giving 0.4 / 1.85 ≈
        // 0.22. The 0.11 floor keeps the victim from collapsing to zero height.
        return Math.max(0.11f, Math.min(1f, gap / BODY_H));
    }


    @Override
    protected void onTick(float prev, float t) {
        class_243 ground = V.method_1031(0, 0.1, 0);

        if (crossed(prev, t, 0f)) {
            FX.sound(V, class_3417.field_38066, 1f, 0.75f);
            FX.sound(V, class_3417.field_14733, 0.35f, 0.45f);
        }
        // Runs on every tick during the shake, a few debris particles each time, so the amount
        // scales with tick rate.
        if (t < SHAKE_END) {
            FX.ring(FX.groundDebris(V), handPos, 1.3, 6, 0.25);
            FX.burst(class_2398.field_17430, handPos.method_1031(0, 0.1, 0), 1, 0.8, 0.0);
        }

        // The eruption as the hand breaks the surface, at the same moment armY starts to rise.
        if (crossed(prev, t, SHAKE_END)) {
            FX.sound(handPos, class_3417.field_15152, 0.55f, 0.6f);
            FX.sound(handPos, class_3417.field_15026, 1f, 0.5f);
            FX.fountain(FX.groundDebris(V), handPos, 120, 1.0, 0.9, 0.35);
            FX.fountain(class_2398.field_11237, handPos, 20, 1.0, 0.15, 0.08);
            FX.fountain(class_2398.field_11239, handPos, 14, 0.6, 0.6, 0.2);
        }
        if (crossed(prev, t, 1.4f)) {
            FX.sound(handPos, class_3417.field_14733, 0.6f, 0.4f);
            FX.sound(handPos, class_3417.field_15026, 0.8f, 0.4f);
        }
        // While the hand is raised, debris falls from 2.5 above its base.
        if (t > REAR && t < SLAM) FX.burst(FX.groundDebris(V), handPos.method_1031(0, 2.5, 0), 1, 0.6, 0.05);

        if (crossed(prev, t, SLAM)) FX.sound(V, class_3417.field_14572, 0.25f, 1.6f);
        // Main impact: ground rings, the FX.BLOOD and FX.BLOOD_DARK effects and bone shards, timed
        // to slamAngle reaching its peak.
        if (crossed(prev, t, IMPACT)) {
            FX.sound(V, class_3417.field_15152, 1f, 0.55f);
            FX.sound(V, class_3417.field_14833, 0.8f, 0.5f);
            FX.sound(V, class_3417.field_21872, 1f, 0.5f);
            FX.sound(V, class_3417.field_15115, 1f, 0.7f);
            FX.ring(FX.groundDebris(V), ground, 1.6, 60, 0.35);
            FX.ring(FX.groundDebris(V), ground, 2.6, 50, 0.2);
            FX.ring(class_2398.field_11204, ground, 2.2, 30, 0.04);
            FX.ring(FX.BLOOD, V.method_1031(0, 0.25, 0), 1.4, 40, 0.12);
            FX.burst(FX.BLOOD_DARK, V.method_1031(0, 0.2, 0), 30, 0.9, 0.08);
            FX.burst(FX.boneShards(), V.method_1031(0, 0.3, 0), 18, 0.7, 0.25);
        }
        // These times must match the cuts in armY so each sound lands on a visible dip.
        for (float echo : new float[]{2.55f, 2.95f})
            if (crossed(prev, t, echo)) {
                FX.sound(V, class_3417.field_21872, 1f, 0.45f + FX.RNG.method_43057() * 0.15f);
                FX.sound(V, class_3417.field_15026, 0.9f, 0.5f);
                FX.ring(FX.BLOOD, V.method_1031(0, 0.15, 0), 1.2, 22, 0.06);
                FX.ring(FX.groundDebris(V), ground, 1.8, 20, 0.15);
            }
        // The grinding sound repeats every 0.15 while twist is active.
        if (t > IMPACT && t < GRIND_END) {
            FX.burst(FX.groundDebris(V), ground, 2, 1.4, 0.06);
            if (every(prev, t, IMPACT, GRIND_END, 0.15f)) FX.sound(V, class_3417.field_14798, 0.8f, 0.5f);
        }
        if (crossed(prev, t, GRIND_END)) {
            FX.sound(handPos, class_3417.field_38066, 1f, 0.6f);
            FX.sound(handPos, class_3417.field_15211, 1f, 0.5f);
        }
        if (t > GRIND_END && t < SINK_END) {
            FX.ring(FX.groundDebris(V), V, 1.4, 7, 0.3);
            FX.burst(class_2398.field_11237, V.method_1031(0, 0.3, 0), 2, 0.8, 0.03);
        }
        // Dust keeps rising from V and the hand's base until 0.6 after the rubble starts to sink.
        if (t > SINK_END && t < RUBBLE_SINK + 0.6f) {
            FX.burst(class_2398.field_11239, V.method_1031(0, 0.1, 0), 1, 0.6, 0.0);
            FX.burst(class_2398.field_27783, V.method_1031(0, 0.15, 0), 2, 0.8, 0.01);
            FX.burst(class_2398.field_17430, handPos.method_1031(0, 0.1, 0), 1, 0.6, 0.0);
        }
        if (crossed(prev, t, RUBBLE_SINK)) FX.sound(handPos, class_3417.field_38066, 0.6f, 0.5f);

        // Ground debris around V from 0.15 until REAR, over the shake and the rise.
        if (t < REAR && t > 0.15f)
            FX.burst(FX.groundDebris(V), ground, 2, 1.2, 0.15);
    }


    private PlayerDoll.Pose victimPose(float t, float shake, float sq) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();

        // stumble ramps in over 0.05–0.4 and back out over SHAKE_END–REAR, so the arm flailing
        // belongs to the shake phase only.
        float stumble = Ease.range(t, 0.05f, 0.4f) * (1f - Ease.range(t, SHAKE_END, REAR));
        p.rArmRoll = -55f * stumble + wave(t, 11f, 15f) * stumble;
        p.lArmRoll = 55f * stumble - wave(t, 11f, 15f) * stumble;
        p.bodyPitch = -8f * stumble + shake * 2f;

        float look = Ease.range(t, SHAKE_END, REAR);
        float cower = Ease.range(t, REAR, SLAM);
        // look tilts the head up at the rising hand; cower then drops the head and raises both
        // arms to −150 as the hand rears.
        p.headPitch = -40f * look * (1f - cower) + 15f * cower;
        p.rArmPitch = Ease.lerp(-20f * look, -150f, cower);
        p.lArmPitch = Ease.lerp(-20f * look, -150f, cower);
        p.rArmRoll += 25f * cower;
        p.lArmRoll -= 25f * cower;
        p.bodyPitch += 12f * cower;
        p.rLegPitch = -10f * cower;
        p.lLegPitch = 10f * cower;

        // flat = 1 − sq pulls the pose toward arms spread and head and body level. Example: sq =
        // 0.22 gives flat = 0.78, so it is mostly the flattened pose.
        float flat = 1f - sq;
        if (t > SLAM) {
            p.rArmRoll = Ease.lerp(p.rArmRoll, -85f, flat);
            p.lArmRoll = Ease.lerp(p.lArmRoll, 85f, flat);
            p.rArmPitch = Ease.lerp(p.rArmPitch, -20f, flat);
            p.lArmPitch = Ease.lerp(p.lArmPitch, -20f, flat);
            p.headPitch = Ease.lerp(p.headPitch, 0f, flat);
            p.bodyPitch = Ease.lerp(p.bodyPitch, 0f, flat);
        }
        return p;
    }

    /**
     * The rotation is applied about the part's pivot and left on the stack without a push, so
     * every part drawn after it inherits the rotation. A missing part skips the rotation entirely.
     */
    private void about(class_4587 stack, String part, Runnable rotate) {
        MeshModel.Part p = model.part(part);
        if (p == null) return;
        Vector3f pv = p.pivot;
        stack.method_46416(pv.x, pv.y, pv.z);
        rotate.run();
        stack.method_46416(-pv.x, -pv.y, -pv.z);
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V);
        float ay = armY(t);
        // The same 1.5-degree yaw jitter is applied to both the victim and the hand during the
        // shake.
        float shake = t < SHAKE_END ? 1.5f * (float) Math.sin(t * 60f) : 0f;
        float sq = squash(t);

        if (t < SINK_END) {
            float sink = Math.min(0f, ay);
            // widen keeps width² × height near 1 up to a cap of 1.7. Example: sq = 0.22 gives 1 /
            // √0.22 ≈ 2.13, capped to 1.7.
            float widen = Math.min(1.7f, 1f / (float) Math.sqrt(sq));
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + sink - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + shake));
            stack.method_22905(widen, sq, widen);
            class_4588 dv = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            // Darkens as the victim flattens: sq = 0.22 gives 1 − 0.35 × 0.78 ≈ 0.73.
            float dark = 1f - 0.35f * (1f - sq);
            PlayerDoll.render(stack, dv, victimPose(t, shake, sq), victim.slim(), light, 1f, dark, dark, 1f);
            stack.method_22909();
        }

        // The window is a little wider than the rise-to-sink span, so the hand is already present
        // as it breaks the surface and stays until it is fully under.
        if (t > SHAKE_END - 0.05f && t < SINK_END + 0.1f) {
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(model.texture));
            float theta = slamAngle(t);
            float tw = twist(t);
            stack.method_22903();
            stack.method_22904(handPos.field_1352 - cam.field_1352, handPos.field_1351 + ay - cam.field_1351,
                    handPos.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + shake));
            // The arm is drawn before the palm rotation so it stays upright while the palm slams.
            part(stack, vc, model, "arm", light, 1f, null);

            // Calls to method_22903 from here on must balance with method_22909. Each finger opens
            // its own level so its segments chain from the palm, and the three closing calls match
            // the pushes for the thumb, the palm and the arm.
            stack.method_22903();
            about(stack, "palm", () -> {
                stack.method_22907(class_7833.field_40714.rotationDegrees(theta));
                stack.method_22907(class_7833.field_40716.rotationDegrees(tw));
            });
            part(stack, vc, model, "palm", light, 1f, null);
            String[] fingers = {"index", "middle", "ring", "pinky"};
            // Each segment's rotation stacks on the ones before it, so curl gives the bend
            // relative to the previous segment and a value grows toward the tip.
            for (int f = 0; f < 4; f++) {
                stack.method_22903();
                for (int s = 0; s < 3; s++) {
                    final float c = curl(t, f, s);
                    final String id = fingers[f] + "_" + s;
                    about(stack, id, () -> stack.method_22907(class_7833.field_40714.rotationDegrees(c)));
                    part(stack, vc, model, id, light, 1f, null);
                }
                stack.method_22909();
            }
            // The thumb folds in over REAR–SLAM, the same span as victimPose's cower.
            float tuck = Ease.range(t, REAR, SLAM);
            stack.method_22903();
            about(stack, "thumb_0", () -> {
                stack.method_22907(class_7833.field_40716.rotationDegrees(-20f * tuck));
                stack.method_22907(class_7833.field_40714.rotationDegrees(-45f * tuck));
            });
            part(stack, vc, model, "thumb_0", light, 1f, null);
            for (int s = 1; s < 3; s++) {
                about(stack, "thumb_" + s, () -> stack.method_22907(class_7833.field_40714.rotationDegrees(2f * tuck)));
                part(stack, vc, model, "thumb_" + s, light, 1f, null);
            }
            stack.method_22909();
            stack.method_22909();
            stack.method_22909();
        }

        // The rubble mound is drawn on every frame where up is visible, independent of the hand's
        // window.
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(model.texture));
        float up = Ease.outBack(Ease.range(t, 0f, 0.9f));
        float down = Ease.inCubic(Ease.range(t, RUBBLE_SINK, 6.75f));
        if (up > 0.01f) {
            // Halfway between V and the hand's base.
            class_243 rp = world(V, 0, 0, -BEHIND / 2);
            stack.method_22903();
            // The height starts 0.45 below the base, reaches it when up = 1, and ends 0.7 below
            // once down reaches 1 at 6.75.
            stack.method_22904(rp.field_1352 - cam.field_1352,
                    rp.field_1351 - 0.45 + 0.45 * up - 0.7 * down - cam.field_1351,
                    rp.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            // The mound widens from 0.6 to full width as it rises, and its height is left
            // unscaled.
            float s = 0.6f + 0.4f * up;
            stack.method_22905(s, 1f, s);
            part(stack, vc, model, "rubble", light, 1f - down * 0.3f, null);
            stack.method_22909();
        }
    }
}
