/*
 * Plays a timed effect sequence driven by a single time value t. onTick compares the previous and
 * current t against fixed marks to fire sounds and particles. render rebuilds every model's pose
 * from t alone, so a frame needs no stored animation state. The helpers angelY, victimLift, evil
 * and boneY are shared by both paths, which keeps sounds and particles lined up with the drawn
 * models. render draws the victim doll, then the skeleton, the angel and the beam, each between
 * its own method_22903/method_22909 pair so one model's transforms don't carry into the next.
 */
package dev.aldanix.anim.angel;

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
 * A column of light appears, the angel descends and the victim is lifted
 * above the ground; the angel then turns on them, the victim burns up in
 * mid-air and falls as a skeleton while the angel flies off.
 */
public final class AngelAnimation extends CinematicAnimation {

    /**
     * Time marks on the same scale as t. Several phases overlap: for example, the angel starts
     * leaving at 4.7, before the skeleton lands at 5.10. LAND is not free to change on its own,
     * because it matches the fall computed in boneY from BURN, LIFT_H and GRAVITY.
     */
    private static final float BEAM_IN     = 0.9f;
    private static final float DESCEND_START = 0.4f, DESCEND_END = 2.2f;
    private static final float LIFT_START  = 1.2f, LIFT_END    = 4.2f;
    private static final float BETRAY      = 4.35f;
    private static final float BURN        = 4.55f;
    private static final float LAND        = 5.10f;
    private static final float LEAVE_START = 4.7f,  LEAVE_END  = 5.8f;
    private static final float BEAM_OUT_START = 5.6f, BEAM_OUT_END = 7.0f;
    private static final float BONES_FADE  = 7.1f;
    private static final float DURATION    = 8.0f;
    /**
     * LIFT_H is both the height the victim is raised to and the height the skeleton falls from, so
     * changing it also changes the fall time in boneY.
     */
    private static final float LIFT_H      = 3.0f;
    private static final float HOVER_H     = 3.6f;
    private static final float GRAVITY     = 19.8f;

    private final MeshModel angel = ModelRegistry.get("angel");
    private final MeshModel beam = ModelRegistry.get("beam");
    private final MeshModel bones = ModelRegistry.get("skeleton");

    public AngelAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    /**
     * Height of the angel above V. It eases from 16 down to HOVER_H over the descent and bobs by
     * up to 0.08 with a sine. Once it leaves, it adds up to 22 through Ease.inExpo, so the climb
     * starts slowly and then speeds up. onTick reuses this height to place the repeated wing
     * sound.
     */
    private float angelY(float t) {
        float d = Ease.outCubic(Ease.range(t, DESCEND_START, DESCEND_END));
        float y = Ease.lerp(16.0f, HOVER_H, d) + (float) Math.sin(t * 2.3) * 0.08f;
        // rises away after the betrayal
        float lift = Ease.range(t, LEAVE_START, LEAVE_END);
        return y + 22.0f * Ease.inExpo(lift);
    }

    /**
     * Raises the victim to LIFT_H with inOutCubic. The sine wobble is multiplied by the same lift
     * progress value, so its size grows together with the lift.
     */
    private float victimLift(float t) {
        return LIFT_H * Ease.inOutCubic(Ease.range(t, LIFT_START, LIFT_END))
                + (float) Math.sin(t * 3.0f) * 0.05f * Ease.range(t, LIFT_START, LIFT_END);
    }

    /** progress of the corruption after the betrayal (gold/white turns red). */
    private float evil(float t) {
        // Corruption runs from BETRAY to 4.6, only 0.25 in t, so the eyes, halo and beam change
        // colour almost at once.
        return Ease.outCubic(Ease.range(t, BETRAY, 4.6f));
    }

    /**
     * Free fall from LIFT_H starting at BURN, clamped at 0. Example: 3.0 - 9.9 * dt² reaches 0 at
     * dt ≈ 0.55, that is t ≈ 5.10, which is the LAND mark used for the impact effects and the
     * landed easing.
     */
    private float boneY(float t) {
        if (t < BURN) return LIFT_H;
        float dt = t - BURN;
        return Math.max(0.0f, LIFT_H - 0.5f * GRAVITY * dt * dt);
    }

    @Override
    protected void onTick(float prev, float t) {
        // Each mark is tested in its own if statement against the step from prev to t. Nothing
        // here stops several blocks from running in the same call when one step covers more than
        // one mark.
        if (crossed(prev, t, 0.0f)) {
            FX.sound(V, class_3417.field_14703, 1.0f, 1.3f);
            FX.sound(V, class_3417.field_26980, 1.0f, 0.8f);
            FX.fountain(FX.GOLD_DUST, V, 30, 1.2, 0.3, 0.1);
        }
        // holy beam hum
        for (float c : new float[] {0.35f, 0.7f, 1.6f, 2.4f, 3.2f})
            if (crossed(prev, t, c))
                FX.sound(V.method_1031(0.0, 3.0, 0.0), class_3417.field_26980, 0.9f, 0.6f + FX.RNG.method_43057() * 0.5f);

        if (crossed(prev, t, 1.3f))
            FX.sound(V.method_1031(0.0, 3.0, 0.0), class_3417.field_19167, 0.6f, 1.5f);

        // The sound is placed at angelY(t), so the repeated wing sound follows the angel down.
        if (every(prev, t, DESCEND_START, BETRAY, 0.55f))
            FX.sound(V.method_1031(0.0, angelY(t), 0.0), class_3417.field_14869, 0.8f, 1.5f);

        // ── lift phase: particles drifting down the beam, gold aura around the victim ──
        if (t < BETRAY) {
            for (int i = 0; i < 3; i++) {
                double ang = FX.RNG.method_43058() * Math.PI * 2.0;
                double r = FX.RNG.method_43058() * 1.2;
                FX.one(class_2398.field_11207,
                        V.method_1031(Math.cos(ang) * r, 1.0 + FX.RNG.method_43058() * 8.0, Math.sin(ang) * r),
                        new class_243(0.0, -0.05, 0.0));
            }
            // After LIFT_START the gold dust spawns one unit above victimLift(t), so it moves up
            // with the body.
            if (t > LIFT_START)
                FX.burst(FX.GOLD_DUST, V.method_1031(0.0, victimLift(t) + 1.0, 0.0), 3, 0.6, 0.02);
        }

        // ── betrayal ──
        if (crossed(prev, t, BETRAY)) {
            FX.sound(V, class_3417.field_15203, 0.7f, 0.7f);
            FX.sound(V, class_3417.field_14865, 0.45f, 1.2f);
            FX.sound(V, class_3417.field_14792, 0.25f, 1.6f);
        }
        // Takes over from the falling gold particles. From the betrayal until BEAM_OUT_END it
        // spawns two blood particles per tick over a height range of 0.5 to 7.5.
        if (t > BETRAY && t < BEAM_OUT_END) {
            for (int i = 0; i < 2; i++) {
                double ang = FX.RNG.method_43058() * Math.PI * 2.0;
                double r = FX.RNG.method_43058() * 1.2;
                FX.one(FX.BLOOD,
                        V.method_1031(Math.cos(ang) * r, 0.5 + FX.RNG.method_43058() * 7.0, Math.sin(ang) * r),
                        new class_243(0.0, -0.08, 0.0));
            }
        }

        // ── burn point mid-air ──
        if (crossed(prev, t, BURN)) {
            class_243 mid = V.method_1031(0.0, 4.0, 0.0);
            FX.sound(mid, class_3417.field_14800, 1.0f, 0.6f);
            FX.sound(mid, class_3417.field_15115, 0.8f, 0.6f);
            FX.burst(FX.BLOOD, mid, 50, 0.7, 0.35);
            FX.burst(class_2398.field_11237, mid, 18, 0.5, 0.08);
            FX.burst(class_2398.field_11240, mid, 25, 0.5, 0.12);
        }
        if (crossed(prev, t, LEAVE_START))
            FX.sound(V.method_1031(0.0, HOVER_H, 0.0), class_3417.field_14550, 1.0f, 1.4f);

        // ── skeleton hits the ground ──
        if (crossed(prev, t, LAND)) {
            // 0.3 above V, at ground level, where boneY bottoms out.
            class_243 at = V.method_1031(0.0, 0.3, 0.0);
            FX.sound(at, class_3417.field_14877, 1.0f, 0.8f);
            FX.sound(at, class_3417.field_21872, 1.0f, 0.6f);
            FX.sound(at, class_3417.field_21872, 1.0f, 0.8f);
            FX.sound(at, class_3417.field_14833, 0.25f, 1.6f);
            FX.fountain(FX.boneShards(), at, 26, 0.5, 0.35, 0.18);
            FX.fountain(FX.groundDebris(V), at, 40, 0.8, 0.3, 0.2);
            FX.fountain(class_2398.field_11203, at, 12, 0.6, 0.05, 0.05);
        }
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        class_4588 bv;
        // Sampled light, used for the victim before the lift and for the skeleton. The angel and
        // the beam use the fixed value 15728880 instead.
        int light = FX.lightAt(V);
        float ev = evil(t);

        // ── victim: lifted and spun, burning up at the end ──
        if (t < BURN) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            // rise starts 0.4 before LIFT_START and finishes 0.6 after it, so the arms begin
            // spreading just before the lift starts.
            float rise = Ease.range(t, LIFT_START - 0.4f, LIFT_START + 0.6f);
            p.headPitch = -35f * Ease.range(t, 0.0f, 0.6f);
            p.rArmRoll = -80f * rise + wave(t, 2.0f, 4.0f);
            p.lArmRoll = 80f * rise - wave(t, 2.0f, 4.0f);
            p.rLegPitch = 6f * rise;
            p.lLegPitch = -4f * rise;
            // At BURN this reaches 40 * (4.55 - 1.2) = 134, the constant the skeleton starts from.
            float spin = 40.0f * Math.max(0, t - LIFT_START);            // slow spin while lifted
            float glow = 1.0f + 0.6f * Ease.range(t, LIFT_START, LIFT_END);
            float c = Math.min(1.0f, glow);
            // As burn goes from BETRAY to BURN, the two lerped colour arguments move towards 0.25
            // and 0.2, while the argument before them stays at c. This shifts the doll's tint
            // before the skeleton replaces it.
            float burn = Ease.range(t, BETRAY, BURN);
            int lt = t > LIFT_START ? 15728880 : light;
            doll(stack, buffers, cam, V.method_1031(0.0, victimLift(t), 0.0), yaw + spin, p,
                    lt, c, Ease.lerp(c, 0.25f, burn), Ease.lerp(c * 0.95f, 0.2f, burn), 1.0f);
        }

        // ── victim skeleton: falling and tumbling ──
        if (t >= BURN && t < DURATION) {
            bv = buffers.method_73477(KFXRenderTypes.translucent(bones.texture));
            float fall = Ease.range(t, BURN, LAND);        // 0 in the air → 1 landed
            float landed = Ease.outCubic(Ease.range(t, LAND, 5.45f));
            // The body tips to -82 over the fall, and landed adds 8 more on impact, reaching -90.
            float tumble = Ease.lerp(0, -82f, Ease.inQuad(fall)) - 8f * landed;
            // alpha fades out between 7.1 and 7.9. sink keeps growing until 8.0 and reaches at
            // most 0.35.
            float alpha = 1.0f - Ease.range(t, BONES_FADE, 7.9f);
            float sink = 0.35f * Ease.range(t, BONES_FADE, DURATION);

            float spin = 134f;          // keeps the airborne spin continuous with the doll
            stack.method_22903();
            // Example: at tumble -90, lieDown is 0.84 * 90 / 90 = 0.84.
            float lieDown = 0.84f * Math.abs(tumble) / 90f;   // lower the body as it tips over
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + boneY(t) - lieDown - sink - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + spin));
            stack.method_22904(0.0, 0.94, 0.0);            // torso pivot (skeleton space)
            // Shifting up by 0.94 before this rotation and back down after it makes the tumble
            // turn about the torso pivot height instead of the model origin.
            stack.method_22907(class_7833.field_40714.rotationDegrees(tumble));
            stack.method_22904(0.0, -0.94, 0.0);
            // Limb angles blend from fall-driven values to fixed resting values as splay grows.
            // The leg wave is multiplied by fall * (1 - splay), so it fades out as the bones land.
            float splay = landed;
            part(stack, bv, bones, "torso", light, alpha, null);
            part(stack, bv, bones, "skull", light, alpha, s -> {
                s.method_46416(0.12f * splay, -0.05f * splay, 0.1f * splay);
                s.method_22907(class_7833.field_40718.rotationDegrees(-70f * splay));
                s.method_22907(class_7833.field_40714.rotationDegrees(-30f * splay));
            });
            part(stack, bv, bones, "arm_l", light, alpha, s ->
                    s.method_22907(class_7833.field_40718.rotationDegrees(Ease.lerp(70f * (1 - fall), 35f, splay))));
            part(stack, bv, bones, "arm_r", light, alpha, s ->
                    s.method_22907(class_7833.field_40718.rotationDegrees(Ease.lerp(-70f * (1 - fall), -50f, splay))));
            part(stack, bv, bones, "leg_l", light, alpha, s ->
                    s.method_22907(class_7833.field_40718.rotationDegrees(14f * splay + wave(t, 20f, 8f) * fall * (1 - splay))));
            part(stack, bv, bones, "leg_r", light, alpha, s ->
                    s.method_22907(class_7833.field_40718.rotationDegrees(-22f * splay - wave(t, 20f, 8f) * fall * (1 - splay))));
            stack.method_22909();
        }

        // ── the angel ──
        float ay = angelY(t);
        // The angel is drawn from 0.3 until LEAVE_END, when its leave progress is complete and it
        // stops being drawn.
        if (t > 0.3f && t < LEAVE_END) {
            bv = buffers.method_73477(KFXRenderTypes.translucent(angel.texture));
            float fast = Ease.range(t, LEAVE_START, LEAVE_END);
            // As it leaves, the wing beat speeds up from a rate of 5.5 to 14 and widens from 22 to
            // 32 degrees, around a 6 degree offset.
            float flap = (float) Math.sin(t * Ease.lerp(5.5f, 14.0f, fast))
                    * Ease.lerp(22f, 32f, fast) + 6f;
            // looks down at the victim, head comes back up as it leaves
            float headDown = 22f * Ease.range(t, 1.6f, DESCEND_END) * (1.0f - fast);
            // The halo turns 60 degrees per unit of t.
            float haloSpin = t * 60f;
            // eye tint turns red after the betrayal
            float er = 1.0f;
            float eg = Ease.lerp(1.0f, 0.08f, ev);
            float eb = Ease.lerp(1.0f, 0.05f, ev);

            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + ay - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            // A fixed light value shared by every angel part, independent of the sampled light.
            int al = 15728880;
            part(stack, bv, angel, "robe", al, 1, null);
            part(stack, bv, angel, "head", al, 1, s ->
                    s.method_22907(class_7833.field_40714.rotationDegrees(headDown)));
            part(stack, bv, angel, "eyes", al, er, eg, eb, 1, s ->
                    s.method_22907(class_7833.field_40714.rotationDegrees(headDown)));
            part(stack, bv, angel, "halo", al, 1, Ease.lerp(1, 0.12f, ev), Ease.lerp(1, 0.08f, ev), 1, s ->
                    s.method_22907(class_7833.field_40716.rotationDegrees(haloSpin)));
            part(stack, bv, angel, "wing_l", al, 1, s -> {
                s.method_22907(class_7833.field_40718.rotationDegrees(flap));
                s.method_22907(class_7833.field_40716.rotationDegrees(-8f + 6f * (float) Math.sin(t * 5.5)));
            });
            part(stack, bv, angel, "wing_r", al, 1, s -> {
                s.method_22907(class_7833.field_40718.rotationDegrees(-flap));
                s.method_22907(class_7833.field_40716.rotationDegrees(8f - 6f * (float) Math.sin(t * 5.5)));
            });
            stack.method_22909();
        }

        // ── the beam ──
        float bIn = Ease.outCubic(Ease.range(t, 0, BEAM_IN));
        // bOut is multiplied into ba, so the beam's alpha falls to 0 by BEAM_OUT_END.
        float bOut = 1.0f - Ease.range(t, BEAM_OUT_START, BEAM_OUT_END);
        // The base flicker ranges from 0.8 to 1.0. It gains an extra 0.5 in the short window from
        // BETRAY to 4.65, which matches the colour shift in evil.
        float flicker = 0.90f + 0.10f * (float) Math.sin(t * 23f)
                + (t > BETRAY && t < 4.65f ? 0.5f : 0f);
        // Example: at full fade-in and the peak flicker of 1.5, ba is 0.32 * 1.5 = 0.48. Below
        // 0.005 the whole block, including the buffer request, is skipped.
        float ba = 0.32f * bIn * bOut * flicker;
        if (ba > 0.005f) {
            bv = buffers.method_73477(KFXRenderTypes.translucent(beam.texture));
            float pulse = 1.0f + 0.05f * (float) Math.sin(t * 4f);
            // widens from a thin column as it fades in
            float narrow = Ease.lerp(0.30f, 1.0f, bIn);
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 - cam.field_1351, V.field_1350 - cam.field_1350);
            // narrow * pulse goes to the first and third arguments, with 1.0 in the middle. narrow
            // runs from 0.30 to 1.0 as the beam fades in, and pulse adds up to 5 percent either
            // way.
            stack.method_22905(narrow * pulse, 1.0f, narrow * pulse);
            // The beam turns 12 degrees per unit of t.
            stack.method_22907(class_7833.field_40716.rotationDegrees(t * 12f));
            part(stack, bv, beam, "beam", 15728880, 1,
                    Ease.lerp(0.95f, 0.18f, ev), Ease.lerp(0.8f, 0.12f, ev), ba, null);
            stack.method_22909();
        }
    }
}
