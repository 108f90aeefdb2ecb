/*
 * Plays a balloon sequence on one victim over 5.8 seconds. The body inflates in PUFFS steps,
 * floats up, pops at POP, and a deflated scrap falls back to the ground. inflation and floatY are
 * pure functions of t that both onTick and render call. This keeps particle positions, sound
 * positions and the drawn body in step. onTick places cues on phase crossings and repeating
 * intervals. render picks between the inflated body before POP and the falling scrap after it.
 */
package dev.aldanix.anim.balloon;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Ballon : le corps gonfle par paliers (squash & stretch), flotte vers le ciel
 * en battant des jambes, puis éclate dans une pluie de confettis ; la
 * dépouille dégonflée retombe en tournoyant et s'aplatit au sol.
 */
public final class BalloonAnimation extends CinematicAnimation {

    private static final float DURATION = 5.8f;

    private static final float INFLATE = 0.4f;
    private static final float PUFF_GAP = 0.36f;
    /**
     * Number of inflation steps; inflation divides each step by PUFFS, so the total settles at 1.
     */
    private static final int PUFFS = 5;               // paliers du gonflage
    private static final float FLOAT = 1.8f;
    private static final float POP = 3.4f;
    private static final float SCRAP_LAND = 4.7f;

    /**
     * Peak height of the float; at POP the ease is only about 0.94 of the way up, since its range
     * ends at POP+0.1.
     */
    private static final double FLOAT_H = 3.0;

    /**
     * Confetti particle options, each with a packed RGB colour and a size; the burst and the rain
     * both draw from this array.
     */
    private static final class_2394[] CONFETTI = {
            new class_2390(0xFF4FA3, 1.3f), new class_2390(0x8A4DFF, 1.3f),
            new class_2390(0x3FD0FF, 1.3f), new class_2390(0xFFD23F, 1.3f),
            new class_2390(0x4FE07A, 1.3f), new class_2390(0xFFFFFF, 1.1f),
    };

    public BalloonAnimation(VictimSnapshot victim) {
        super(victim);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /** Gonflage cumulé : paliers qui s'enchaînent (PUFF_GAP), chacun avec un
     * léger dépassement (outBack). */
    private float inflation(float t) {
        // Each step lasts 0.22 s and starts PUFF_GAP after the previous one, so the last starts at
        // 1.84 and ends at 2.06; outBack can push k briefly past a step's share.
        float k = 0;
        for (int i = 0; i < PUFFS; i++) {
            float s = INFLATE + i * PUFF_GAP;
            k += Ease.outBack(Ease.range(t, s, s + 0.22f)) / PUFFS;
        }
        return k;
    }

    private double floatY(float t) {
        // Montée adoucie, avec une légère ondulation verticale.
        float f = Ease.inOutCubic(Ease.range(t, FLOAT, POP + 0.1f));
        // Eased climb plus a vertical wobble of amplitude 0.15 that grows with f, so it is absent
        // on the ground.
        return FLOAT_H * f + 0.15 * Math.sin(t * 4.0) * f;
    }

    private class_243 popAt(float t) {
        // Point one block above the floating body, used as the source for the float and pop cues.
        return V.method_1031(0, floatY(t) + 1.0, 0);
    }

    @Override
    protected void onTick(float prev, float t) {
        // GONFLAGE : un souffle et un peu de fumée par palier.
        for (int i = 0; i < PUFFS; i++) {
            float s = INFLATE + i * PUFF_GAP;
            if (crossed(prev, t, s)) {
                FX.sound(V.method_1031(0, 1, 0), class_3417.field_15235, 1.2f, 0.7f + i * 0.15f);
                // One breath per inflation step, at rising pitch from 0.7 to 1.3; the smoke
                // follows the body's current height.
                FX.burst(class_2398.field_11204, V.method_1031(0, 1.6 + floatY(t), 0), 3, 0.2, 0.02);
            }
        }
        if (crossed(prev, t, FLOAT)) FX.sound(V, class_3417.field_14725, 0.8f, 1.2f);
        if (t > FLOAT && t < POP && every(prev, t, FLOAT, POP, 0.3f)) {
            // Float sound repeats every 0.3 s, its pitch climbing from 1.0 toward 1.8 at POP.
            FX.sound(popAt(t), class_3417.field_18311, 0.4f, 1.0f + (t - FLOAT) * 0.5f);
        }
        if (crossed(prev, t, POP)) {
            class_243 p = popAt(t);
            // L'éclatement : trois sons superposés + les confettis.
            FX.sound(p, class_3417.field_15188, 1.4f, 1.4f);
            FX.sound(p, class_3417.field_15133, 1.5f, 0.6f);
            FX.sound(p, class_3417.field_14800, 1.0f, 1.2f);
            // Each confetti colour bursts 30 particles, so 180 in total, plus two extra particle
            // bursts.
            for (class_2394 c : CONFETTI) FX.burst(c, p, 30, 0.6, 0.5);
            FX.burst(class_2398.field_11203, p, 12, 0.5, 0.1);
            FX.burst(class_2398.field_11248, p, 20, 0.3, 0.35);
        }
        // PLUIE DE CONFETTIS : salves pendant la chute.
        if (t > POP && t < POP + 1.2f && every(prev, t, POP, POP + 1.2f, 0.06f)) {
            // A random colour per volley; the source height drops from 4.5 to 2.1 over the 1.2 s
            // of rain.
            class_2394 c = CONFETTI[FX.RNG.method_43048(CONFETTI.length)];
            FX.burst(c, V.method_1031(0, 4.5 - (t - POP) * 2.0f, 0), 4, 1.2, 0.02);
        }
        // Second son, plus aigu, peu après l'éclatement.
        if (crossed(prev, t, POP + 0.3f)) {
            FX.sound(V.method_1031(0, 2, 0), class_3417.field_15133, 0.8f, 1.6f);
        }
        // Landing sound, at the moment the scrap's fall progress reaches 1 in render.
        if (crossed(prev, t, SCRAP_LAND)) FX.sound(V, class_3417.field_15148, 1.0f, 1.4f);
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1, 0));

        if (t < POP) {
            // At k=1, width and depth reach 2.35 and height 1.45, with a small opposite wobble
            // between the two axes.
            float k = inflation(t);
            // Légère oscillation, proportionnelle au gonflage.
            float wob = (float) Math.sin(t * 9f) * 0.04f * k;
            float sxz = 1f + 1.35f * k + wob;
            float sy = 1f + 0.45f * k - wob;

            PlayerDoll.Pose p = new PlayerDoll.Pose();
            // Raidissement au début, puis bras et jambes écartés par le gonflage.
            float stiff = Ease.range(t, 0, 0.3f);
            // headPitch first dips by up to 8 degrees over 0.3 s, then rises with k; the limbs
            // spread in proportion to k.
            p.headPitch = -8 * stiff + 6 * k;
            p.rArmRoll = -60 * k;
            p.lArmRoll = 60 * k;
            p.rLegRoll = -18 * k;
            p.lLegRoll = 18 * k;
            // Battement des jambes pendant l'envol.
            float kick = Ease.range(t, FLOAT, POP) * (float) Math.sin(t * 7f) * 10f;
            p.rLegPitch = kick;
            p.lLegPitch = -kick;
            // Le corps rougit en gonflant.
            float tint = 0.18f * k;
            // Tremblement rapide juste avant l'éclatement.
            float shiver = t > POP - 0.4f
                    ? (float) Math.sin(t * 90f) * 0.03f * Ease.range(t, POP - 0.4f, POP)
                    : 0;

            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + floatY(t) - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + 8f * (float) Math.sin(t * 1.7) * Ease.range(t, FLOAT, POP)));
            stack.method_22907(class_7833.field_40718.rotationDegrees(6f * (float) Math.sin(t * 2.3) * Ease.range(t, FLOAT, POP)));
            // Translating up, scaling, then translating back makes the body swell around a point
            // one block above its feet.
            stack.method_22904(0, 1, 0);
            stack.method_22905(sxz + shiver, sy + shiver, sxz + shiver);
            stack.method_22904(0, -1, 0);
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            // Green and blue drop by up to 0.18 and 0.126, leaving red at 1, which tints the body
            // reddish.
            PlayerDoll.render(stack, vc, p, victim.slim(), light, 1f, 1f - tint, 1f - tint * 0.7f, 1f);
            stack.method_22909();
        } else {
            // Dépouille dégonflée qui retombe en zigzag et tournoie jusqu'au sol.
            float fall = Ease.range(t, POP, SCRAP_LAND);
            // The scrap falls linearly from 3.8 to 0.02 above V by SCRAP_LAND; zig swings sideways
            // and shrinks to 0 on landing.
            double y = 3.8 * (1f - fall);
            float zig = (float) Math.sin(t * 6f) * (1f - fall);
            // Side offset of up to 0.8, taken from world with a zero base vector and then added to
            // V.
            class_243 at = V.method_1019(world(class_243.field_1353, zig * 0.8, 0, 0));
            // Alpha fades over the last 0.7 s.
            float a = 1f - Ease.range(t, DURATION - 0.7f, DURATION);
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            p.rArmRoll = -30f;
            p.lArmRoll = 30f;
            p.rArmPitch = 20 * zig;
            p.lArmPitch = -20 * zig;
            stack.method_22903();
            stack.method_22904(at.field_1352 - cam.field_1352, V.field_1351 + y + 0.02 - cam.field_1351, at.field_1350 - cam.field_1350);
            // Spin speed scales with 1 - fall, so the scrap stops turning on landing.
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + t * 140f * (1f - fall)));
            // Bascule à plat à l'atterrissage.
            float landed = Ease.range(t, SCRAP_LAND - 0.15f, SCRAP_LAND);
            stack.method_22907(class_7833.field_40718.rotationDegrees(zig * 40f));
            // Lays the scrap flat over the 0.15 s before landing; the scale below then makes it
            // small and thin.
            stack.method_22907(class_7833.field_40714.rotationDegrees(-90f * landed));
            stack.method_22905(0.38f, 0.32f, 0.12f);
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            PlayerDoll.render(stack, vc, p, victim.slim(), light, 1f, 0.85f, 0.88f, a);
            stack.method_22909();
        }
    }
}
