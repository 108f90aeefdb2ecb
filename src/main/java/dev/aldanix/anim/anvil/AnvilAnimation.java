/*
 * Draws and sounds a six-second falling-anvil sequence for one victim, all driven by the animation
 * time t. onTick fires one-shot and repeating sounds and particles as t moves from prev to t,
 * keyed to the same phase constants that render reads. render draws three pieces from those
 * constants: a posed standing doll until IMPACT and then a flattened doll that peels off the
 * ground; a shadow that grows under the falling anvil; and the anvil itself. The anvil drops,
 * squashes, bounces and tips over one edge of its base. Both methods share the fields V, yaw, away
 * and victim from CinematicAnimation.
 */
package dev.aldanix.anim.anvil;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Enclume : la victime lève les yeux et les bras en panique, l'enclume tombe
 * en s'étirant, écrase la victime, rebondit puis bascule lourdement sur le
 * côté. Le corps aplati se décolle ensuite du sol en tournoyant.
 */
public final class AnvilAnimation extends CinematicAnimation {

    /**
     * Total length in seconds; the fade at GONE and the anvil's sink both end at this value.
     */
    private static final float DURATION = 6.0f;

    /**
     * Phase start times in seconds, in increasing order; onTick and render both compare t against
     * them, so moving one shifts both sound and picture.
     */
    private static final float LOOK_UP = 0.35f;
    private static final float FALL = 0.6f;
    private static final float IMPACT = 1.4f;
    private static final float TIP = 3.2f;
    private static final float TIPPED = 3.65f;
    private static final float PEEL = 4.4f;
    private static final float GONE = 5.7f;

    /**
     * Height above V that the anvil starts from; anvilY brings it down to 0 at IMPACT.
     */
    private static final double DROP_H = 26.0;
    /**
     * Full anvil height in blocks; the model is built on a 16-unit grid, so one unit is SIZE/16.
     */
    private static final float SIZE = 2.3f;

    public AnvilAnimation(VictimSnapshot victim) {
        super(victim);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /**
     * Vertical offset of the anvil above V, built as a quadratic drop followed by a single small
     * bounce.
     */
    private double anvilY(float t) {
        // Accelerating drop: at t=1.0 the progress is 0.5, inQuad gives 0.25, so the height is
        // 26*0.75=19.5; at IMPACT it is 0.
        if (t < IMPACT) return DROP_H * (1f - Ease.inQuad(Ease.range(t, FALL, IMPACT)));
        float b = Ease.range(t, IMPACT, IMPACT + 0.32f);
        // Half-sine bounce over 0.32 s that peaks at 0.45 around t=1.56; the (b < 1) factor keeps
        // it at 0 once the bounce is over.
        return 0.45 * Math.sin(Math.PI * b) * (b < 1 ? 1 : 0);
    }

    @Override
    protected void onTick(float prev, float t) {
        // Repeating whistle while the anvil falls; its pitch slides from 2.0 to 0.6, e.g. at
        // t=0.8, k≈0.52 gives a pitch near 1.27.
        if (every(prev, t, 0.15f, IMPACT - 0.05f, 0.07f)) {
            float k = Ease.range(t, 0.15f, IMPACT);
            FX.sound(V.method_1031(0, 4.0, 0), class_3417.field_14989, 0.9f, Ease.lerp(2.0f, 0.6f, k));
        }
        // Impact burst at the same moment that anvilY reaches 0 and the doll switches to its
        // flattened form.
        if (crossed(prev, t, IMPACT)) {
            FX.sound(V, class_3417.field_14833, 2.0f, 0.5f);
            FX.sound(V, class_3417.field_15095, 1.5f, 0.6f);
            FX.sound(V, class_3417.field_14794, 1.2f, 0.7f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 1.6, 60, 0.3);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 2.0, 40, 0.05);
            FX.ring(FX.BLOOD, V.method_1031(0, 0.1, 0), 1.3, 20, 0.06);
        }
        // Softer cue timed to the end of the bounce in anvilY.
        if (crossed(prev, t, IMPACT + 0.32f)) {
            FX.sound(V, class_3417.field_14833, 0.8f, 0.8f);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 1.6, 16, 0.02);
        }
        if (t > 1.8f && t < TIP) {
            if (every(prev, t, 1.8f, TIP, 0.05f)) {
                // Two particles on opposite sides of a circle of radius 0.9 at height 2.7, turning
                // at 6 radians per second over the flattened body.
                double a = t * 6.0f;
                class_243 p = V.method_1031(Math.cos(a) * 0.9, 2.7f, Math.sin(a) * 0.9);
                FX.one(class_2398.field_11205, p, class_243.field_1353);
                FX.one(class_2398.field_29642, V.method_1031(Math.cos(a + Math.PI) * 0.9, 2.7f, Math.sin(a + Math.PI) * 0.9), class_243.field_1353);
            }
            // Four one-shot chirps with matching pitches; both arrays must stay the same length.
            float[] tweets = {2.0f, 2.25f, 2.5f, 2.65f};
            float[] pitch = {1.8f, 2.0f, 1.7f, 1.95f};
            for (int i = 0; i < tweets.length; i++) {
                if (crossed(prev, t, tweets[i])) {
                    FX.sound(V.method_1031(0, 2.3f, 0), class_3417.field_14725, 0.7f, pitch[i]);
                }
            }
        }
        // Landing cues for the tipped anvil, at the moment its tip rotation in render completes.
        if (crossed(prev, t, TIPPED)) {
            class_243 side = world(V, 1.6, 0, 0);
            FX.sound(side, class_3417.field_14833, 1.2f, 0.6f);
            FX.sound(side, class_3417.field_14723, 1.0f, 0.6f);
            FX.ring(FX.groundDebris(side), side.method_1031(0, 0.1, 0), 1.2, 30, 0.2);
            FX.ring(class_2398.field_11204, side.method_1031(0, 0.1, 0), 1.4, 18, 0.03);
        }
        if (crossed(prev, t, PEEL)) FX.sound(V, class_3417.field_14572, 0.3f, 1.4f);
        // Repeating sound while the body peels; the pitch is randomised between 0.8 and 1.2.
        if (t > PEEL && every(prev, t, PEEL, GONE, 0.35f)) {
            FX.sound(V.method_1031(0, 1.0, 0), class_3417.field_17481, 1.0f, 0.8f + FX.RNG.method_43057() * 0.4f);
        }
    }

    /**
     * Anvil model made of four white-tinted boxes stacked from y=0 up to 16 units (SIZE): base,
     * step, waist and top.
     */
    private void anvil(class_4587 stack, class_4588 vc, int light, int a) {
        float u = SIZE / 16f;
        int r = 255, g = 255, b = 255;
        Prims.box(stack, vc, -6 * u, 0, -6 * u, 6 * u, 4 * u, 6 * u, light, r, g, b, a);
        Prims.box(stack, vc, -4 * u, 4 * u, -5 * u, 4 * u, 5 * u, 5 * u, light, r, g, b, a);
        Prims.box(stack, vc, -2 * u, 5 * u, -4 * u, 2 * u, 10 * u, 4 * u, light, r, g, b, a);
        Prims.box(stack, vc, -5 * u, 10 * u, -8 * u, 5 * u, 16 * u, 8 * u, light, r, g, b, a);
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        // Light level is sampled one block above V and is used for the doll, the shadow and the
        // anvil.
        int light = FX.lightAt(V.method_1031(0, 1, 0));
        float fade = 1f - Ease.range(t, GONE, DURATION);

        if (t < IMPACT) {
            // La victime regarde le ciel puis lève les bras en panique, en restant debout.
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            // look eases in between 0.35 and 0.7 s; panic ramps linearly over the last 0.35 s
            // before impact, raising both arms to about -160 degrees.
            float look = Ease.outCubic(Ease.range(t, LOOK_UP, 0.7f));
            float panic = Ease.range(t, IMPACT - 0.35f, IMPACT);
            p.headPitch = -50 * look;
            p.rArmPitch = Ease.lerp(-20 * look, -165f, panic);
            p.lArmPitch = Ease.lerp(0, -160f, panic);
            p.rArmRoll = -15 * panic;
            p.lArmRoll = 15 * panic;
            p.bodyPitch = -6 * look;
            doll(stack, buffers, cam, V, yaw, p, light, 1f, 1f, 1f, 1f);
        } else if (t < GONE + 0.2f) {
            // Le corps aplati au sol, bras et jambes écartés, puis il se décolle,
            // s'élève en tournoyant et s'éloigne en s'effaçant.
            float peel = Ease.range(t, PEEL, GONE);
            // With no peel, rise, sway and thrash are all 0, so the body lies flat at V; at peel=1
            // it has risen 3.8 and drifted 1.6 along away.
            double rise = 3.2 * Ease.inQuad(peel) + 0.6 * peel;
            float sway = (float) Math.sin(t * 5.5) * 35f * peel;
            float thrash = 200f * Ease.inOutCubic(peel);
            // The body's alpha fades out from GONE-0.5 to GONE+0.2, the same moment this branch
            // stops drawing.
            float a = 1f - Ease.range(t, GONE - 0.5f, GONE + 0.2f);

            PlayerDoll.Pose p = new PlayerDoll.Pose();
            p.rArmRoll = -25f;
            p.lArmRoll = 25f;
            p.rLegRoll = -10f;
            p.lLegRoll = 10f;

            stack.method_22903();
            class_243 drift = away.method_1021(1.6 * peel);
            stack.method_22904(V.field_1352 + drift.field_1352 - cam.field_1352, V.field_1351 + 0.02 + rise - cam.field_1351, V.field_1350 + drift.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + 90f * peel));
            stack.method_22907(class_7833.field_40718.rotationDegrees(sway));
            stack.method_22907(class_7833.field_40714.rotationDegrees(thrash * 0.25f));
            // The rotation closest to the draw call applies first: the doll is laid flat, then
            // squashed to 0.12 in height, then pushed 0.92 along z, so it lies as a thin sheet.
            stack.method_22904(0, 0, 0.92);
            stack.method_22905(1.4f, 0.12f, 1.15f);
            stack.method_22907(class_7833.field_40714.rotationDegrees(-90f));
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            PlayerDoll.render(stack, vc, p, victim.slim(), light, 1f, 1f, 1f, a);
            stack.method_22909();
        }

        // Ombre sous l'enclume qui grandit pendant la chute
        float sh = Ease.range(t, 0.1f, IMPACT) * (t < IMPACT ? 1 : 0);
        // The shadow grows from 0.1 s until impact, reaching a radius of 1.1 and alpha 170; the t
        // < IMPACT factor removes it as soon as the anvil lands.
        if (sh > 0.01f) {
            class_4588 sv = buffers.method_73477(KFXRenderTypes.translucent(Prims.WHITE));
            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + 0.02 - cam.field_1351, V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            Prims.decal(stack, sv, 0.3f + 0.8f * sh, light, 0, 0, 0, Math.round(170 * sh));
            stack.method_22909();
        }

        // L'ENCLUME : bascule autour d'une arête de sa base ; étirement à la chute, écrasement à l'impact.
        if (t >= FALL - 0.05f) {
            // Tip angle eases in from TIP to TIPPED; settle adds a 0.06 hop just after that, and
            // sink lowers the anvil by 0.6 from 4.8 s to the end.
            float tip = Ease.inQuad(Ease.range(t, TIP, TIPPED));
            // Petit rebond une fois la bascule terminée.
            float settle = t > TIPPED ? (float) Math.sin(Math.PI * Ease.range(t, TIPPED, TIPPED + 0.25f)) * 0.06f : 0;
            float sink = 0.6f * Ease.range(t, 4.8f, DURATION);
            float fallK = Ease.range(t, FALL, IMPACT);
            // Stretched up to 1.12 tall while falling, then squashed to 0.82 at the peak of a
            // half-sine over the 0.2 s after impact.
            float stretch = t < IMPACT ? 1f + 0.12f * fallK
                    : 1f - 0.18f * (float) Math.max(0, Math.sin(Math.PI * Ease.range(t, IMPACT, IMPACT + 0.2f)));
            // Alpha combines the global fade with an earlier fade from 5.0 to 5.8 s; values at or
            // below 2 skip drawing.
            int a = Math.round(255 * fade * (1f - Ease.range(t, 5.0f, 5.8f)));
            if (a > 2) {
                class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(Prims.ANVIL));
                stack.method_22903();
                stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + anvilY(t) + settle - sink - cam.field_1351, V.field_1350 - cam.field_1350);
                // The falling anvil turns an extra 25 degrees that unwinds to 0 at impact, on top
                // of a fixed 12-degree offset.
                stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + 12f + (t < IMPACT ? 25f * (1f - fallK) : 0)));
                float edge = 6 * SIZE / 16f;
                // Shifting to x=+edge, rotating about z and shifting back makes the anvil pivot on
                // the edge of its 12-unit base instead of its centre.
                stack.method_46416(edge, 0, 0);
                stack.method_22907(class_7833.field_40718.rotationDegrees(-90f * tip));
                stack.method_46416(-edge, 0, 0);
                // Scaling x and z by 1/sqrt(stretch) keeps x*y*z at 1, so the volume is preserved
                // while squashing and stretching.
                stack.method_22905(1f / (float) Math.sqrt(stretch), stretch, 1f / (float) Math.sqrt(stretch));
                anvil(stack, vc, light, a);
                stack.method_22909();
            }
        }
    }
}
