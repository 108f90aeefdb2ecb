/*
 * Animates a bubble that lifts the victim and pops. y(t) is the shared height curve that render
 * uses for both the doll and the bubble, and that onTick uses to place the rising sound. onTick
 * fires one-shot effects as t crosses FORM, FORMED, POP and LANDED, and places the pop burst at
 * RISE_H + 1, the bubble centre at full height. render rebuilds the pose from t each frame and
 * draws the bubble only before POP.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/**
 * Bubble — a bubble forms around the victim, who presses against it while it
 * carries them up; it pops and they fall back to the ground.
 */
public final class BubbleAnimation extends PropAnimation {
    private static final float DURATION = 5.6f;
    private static final float FORM = 0.2f;
    private static final float FORMED = 0.9f;
    private static final float RISE = 1.0f;
    private static final float POP = 3.2f;
    private static final float LANDED = 3.95f;

    private static final double RISE_H = 4.5;

    /**
     * These are five item-particle effects, each scattered in a small burst alongside the main
     * particle burst when the bubble pops.
     */
    private static final class_2392[] STUFF = {
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8279)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8606)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8397)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8423))
    };

    public BubbleAnimation(VictimSnapshot v) {
        super(v);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /**
     * Before POP the height eases from 0 to RISE_H between RISE and 3.0, with a 0.12 bob faded in
     * over RISE to 1.5. After POP it falls as RISE_H * (1 - k²), so k 0.5 gives 3.375, and it
     * reaches 0 at LANDED, with max keeping it from going negative.
     */
    private double y(float t) {
        if (t < POP) {
            return RISE_H * Ease.inOutCubic(Ease.range(t, RISE, 3.0f))
                    + 0.12 * Math.sin(t * 3f) * Ease.range(t, RISE, 1.5f);
        }
        float k = Ease.range(t, POP, LANDED);
        return Math.max(0, RISE_H * (1 - k * k));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, FORM)) {
            FX.sound(V, class_3417.field_15065, 1.4f, 0.6f);
        }
        if (crossed(prev, t, FORMED)) {
            FX.sound(V, class_3417.field_26980, 1.0f, 1.4f);
        }
        if (t > RISE && t < POP && every(prev, t, RISE, POP, 0.4f)) {
            FX.sound(V.method_1031(0, y(t) + 1, 0), class_3417.field_15161, 0.6f, 1.5f);
        }
        if (crossed(prev, t, POP)) {
            class_243 p = V.method_1031(0, RISE_H + 1, 0);
            FX.sound(p, class_3417.field_15065, 2.0f, 0.5f);
            FX.sound(p, class_3417.field_15133, 1.4f, 1.4f);
            FX.burst(class_2398.field_11202, p, 60, 1.0, 0.3);
            for (class_2392 o : STUFF) {
                FX.burst(o, p, 10, 0.6, 0.3);
            }
        }
        if (crossed(prev, t, LANDED)) {
            FX.sound(V, class_3417.field_14794, 1.2f, 0.8f);
            FX.burst(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 16, 0.5, 0.1);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float fade = 1 - Ease.range(t, DURATION - 0.7f, DURATION);
        double y = y(t);

        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float press = Ease.range(t, FORMED, FORMED + 0.4f);
        p.rArmPitch = -85 * press + 6 * (float) Math.sin(t * 5);
        p.lArmPitch = -80 * press - 6 * (float) Math.sin(t * 5);
        p.rArmRoll = -10 * press;
        p.lArmRoll = 10 * press;
        p.rLegPitch = 10 * (float) Math.sin(t * 4) * press;
        p.lLegPitch = -p.rLegPitch;
        float landed = Ease.range(t, LANDED - 0.05f, LANDED);
        // After the pop, the pressing pose is discarded in favour of arms flung out. landed is
        // positive only after LANDED - 0.05, which is past POP, so it overrides those rolls on the
        // new pose and lays the doll flat.
        if (t > POP) {
            p = new PlayerDoll.Pose();
            p.rArmRoll = -60;
            p.lArmRoll = 60;
        }
        if (landed > 0) {
            p.rArmRoll = -30;
            p.lArmRoll = 40;
        }
        body(s, b, cam, V.method_1031(0, y, 0), yaw + 25f * (float) Math.sin(t * 1.3), p,
                light, 1, 1, 1, fade, st -> {
                    if (landed > 0) {
                        layFlat(st);
                    }
                });

        float form = Ease.outBack(Ease.range(t, FORM, FORMED));
        if (t < POP && form > 0.01f) {
            // The wobble multiplies x and z by the same factor that divides y, so the bubble
            // squishes rather than simply growing. form scales the whole bubble in between FORM
            // and FORMED.
            float wob = 1 + 0.03f * (float) Math.sin(t * 7);
            push(s, cam, V.method_1031(0, y + 1.0f, 0), t * 30);
            s.method_22905(form * wob, form / wob, form * wob);
            class_4588 g = glow(b, WHITE);
            // The hue advances 60 degrees per second, and only the red channel follows it,
            // swinging between 120 and 240 while green and blue stay fixed.
            int hue = (int) (t * 60 % 360);
            int r = 180 + (int) (60 * Math.sin(Math.toRadians(hue)));
            int gr = 210;
            int bl = 240;
            Prims.sphere(s, g, 1.35f, 0xF000F0, r, gr, bl, 55);
            // A small, nearly opaque white sphere is offset from the centre as a highlight on the
            // bubble.
            s.method_46416(-0.55f, 0.6f, 0.75f);
            Prims.sphere(s, g, 0.16f, 0xF000F0, 255, 255, 255, 170);
            s.method_22909();
        }
    }
}
