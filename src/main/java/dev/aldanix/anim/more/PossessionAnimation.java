/*
 * Plays a marionette scene from 24 pose targets seeded from the victim uuid. After DANCE, render
 * steps to a new target every 0.15 s and scales it by how far the strings have engaged. lift(t) is
 * shared by onTick and render, so particles follow the body as it rises 0.35 and is then pulled up
 * 14 between YANK and GONE. Render draws the tinted, fading doll, then five ribbons running from a
 * point 16 above to the head, hands and feet.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;

/**
 * POSSESSION — soul strings. Thin glowing strings run from an invisible puppeteer above the
 * victim to its head, hands, and feet; the body dances unnaturally, is yanked upward, and vanishes.
 */
public final class PossessionAnimation extends PropAnimation {
    private static final float DURATION = 6.0f, STRINGS = 0.4f, DANCE = 0.8f, YANK = 3.6f, GONE = 4.4f;
    /**
     * Stores 24 frames of 6 angles each: right and left arm pitch, right and left arm roll, and
     * two values reused for head yaw, leg pitch and body yaw.
     */
    private final float[][] targets = new float[24][6];

    public PossessionAnimation(VictimSnapshot v) {
        super(v);
        class_5819 rng = class_5819.method_43049(v.uuid().getLeastSignificantBits() ^ 0x63L);
        for (float[] f : targets) {
            // Arm pitches span −170..−10, the right roll −60..−10, the left roll 10..60, and the
            // last two values ±40.
            f[0] = -170 + rng.method_43057() * 160; f[1] = -170 + rng.method_43057() * 160;
            f[2] = -60 + rng.method_43057() * 50;   f[3] = 10 + rng.method_43057() * 50;
            f[4] = -40 + rng.method_43057() * 80;   f[5] = -40 + rng.method_43057() * 80;
        }
    }

    @Override public float duration() { return DURATION; }

    private double lift(float t) { // raised by the strings, then yanked
        // At DANCE the lift is 0.35. At t = 4.0, halfway through the yank, inCubic gives 0.125, so
        // the lift is 0.35 + 14 × 0.125 = 2.1.
        return 0.35 * Ease.range(t, STRINGS, DANCE) + 14.0f * Ease.inCubic(Ease.range(t, YANK, GONE));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.1f)) FX.sound(V, class_3417.field_15163, 0.8f, 0.6f);
        if (crossed(prev, t, STRINGS)) FX.sound(V, class_3417.field_14908, 1f, 0.6f);
        // Fires every 0.15 s, the same step at which render changes pose, and sets the puff at
        // head height using lift.
        if (t > DANCE && t < YANK && every(prev, t, DANCE, YANK, 0.15f)) {
            FX.sound(V, class_3417.field_14548, 1f, 0.6f + FX.RNG.method_43057() * 0.6f);
            FX.burst(class_2398.field_11233, V.method_1031(0, 1.0 + lift(t), 0), 2, 0.4, 0.02);
        }
        if (t < YANK && every(prev, t, 0, YANK, 0.1f))
            FX.burst(class_2398.field_11251, V.method_1031(0, 0.2, 0), 3, 0.5, 0.01);
        if (crossed(prev, t, YANK)) {
            FX.sound(V, class_3417.field_15163, 1.4f, 0.4f);
            FX.sound(V, class_3417.field_14879, 1f, 0.5f);
        }
        // Runs on every tick during the yank, with no every gating, so the trail is denser than
        // the earlier effects.
        if (t > YANK && t < GONE)
            FX.burst(class_2398.field_11233, V.method_1031(0, lift(t) + 1.0, 0), 5, 0.3, 0.05);
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        // The frame index is (t − 0.8) / 0.15 truncated and clamped to 0..23. For example, t = 2.0
        // gives 8; before DANCE it stays 0, and after 4.25 s it holds 23.
        int i = Math.min(targets.length - 1, (int) Math.max(0, (t - DANCE) / 0.15f));
        float[] f = targets[i];
        // on stays 0 until STRINGS × 1.5 = 0.6, so the dance angles are muted while the strings
        // are still fading in.
        float on = Ease.range(t, STRINGS * 1.5f, DANCE);                 // strings snap tight when engaged
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.headPitch = Ease.lerp(0f, 45f, Ease.range(t, STRINGS, DANCE));
        p.headYaw = f[4] * 0.4f * on;
        p.rArmPitch = f[0] * on; p.lArmPitch = f[1] * on;
        p.rArmRoll = f[2] * on;  p.lArmRoll = f[3] * on;
        p.rLegPitch = f[4] * 0.6f * on; p.lLegPitch = f[5] * 0.6f * on;
        float yank = Ease.range(t, YANK, YANK + 0.15f);                  // damps the dance sway as the yank starts
        // After YANK, this fixed raised-arms pose replaces the dance angles entirely.
        if (t > YANK) { p.rArmPitch = -175f; p.lArmPitch = -175f; p.rArmRoll = -5; p.lArmRoll = 5; p.headPitch = 50f; p.rLegPitch = 0; p.lLegPitch = 0; }
        double y = lift(t);
        float dark = Ease.range(t, STRINGS, DANCE);                      // strings drain warmth
        // Brightness drops from 1 to 0.55, and green is cut a further 15%, giving a purple cast.
        float c = Ease.lerp(1f, 0.55f, dark);
        // Alpha falls between 4.0 and 4.4; sa multiplies by it so the strings vanish with the
        // body.
        float a = 1f - Ease.range(t, GONE - 0.4f, GONE);
        body(s, b, cam, V.method_1031(0, y, 0), yaw + f[5] * 0.3f * on * (1f - yank), p, light,
                c, c * 0.85f, c, a, null);

        // ---- the strings: ribbon strips from a puppeteer hand above the ghost's points ----
        float sa = Ease.range(t, STRINGS, DANCE) * a;
        if (sa > 0.01f) {
            class_4588 g = glow(b, WHITE);
            class_243 top = V.method_1031(0, 16, 0);                      // puppeteer's hand
            class_243 head = V.method_1031(0, y + 1.95, 0);
            // Places each hand on a 0.6-long arm hung at y + 1.4. Pitch 0 puts it 0.6 lower, and
            // −180 puts it at y + 2.0.
            class_243 lh = world(V, 0.4, y + 1.4 - Math.cos(Math.toRadians(p.lArmPitch)) * 0.6,
                    -Math.sin(Math.toRadians(p.lArmPitch)) * 0.6);
            class_243 rh = world(V, -0.4, y + 1.4 - Math.cos(Math.toRadians(p.rArmPitch)) * 0.6,
                    -Math.sin(Math.toRadians(p.rArmPitch)) * 0.6);
            for (class_243 e : new class_243[]{head, lh, rh, world(V, 0.15, y, 0), world(V, -0.15, y, 0)}) {
                // The top end keeps 0.4 of each point's horizontal offset from V, with y dropped,
                // so the strings fan out slightly.
                class_243 tp = top.method_1019(e.method_1020(V).method_18805(0.4, 0, 0.4)); // sway toward the puppeteer
                // String alpha is round(200 · sa), up to 200 once fully engaged.
                Prims.ribbon(s, g, new class_243[]{e, tp}, cam, 0.012f, 15728880, 220, 210, 240, Math.round(200 * sa));
            }
        }
    }
}
