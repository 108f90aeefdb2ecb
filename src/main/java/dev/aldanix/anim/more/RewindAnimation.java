package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * VIDEO REWIND — a VHS look, shader-free. The doll walks backwards in step-frames
 * with color-channel offsets and digital confetti, freezes in static, then collapses
 * into a line and a dot like a switched-off screen.
 */
public final class RewindAnimation extends PropAnimation {
    private static final float DURATION = 5.4f, REWIND = 0.2f, FREEZE = 2.6f, OFF = 3.0f, LINE = 3.35f, DOT = 3.7f, GONE = 4.0f;

    public RewindAnimation(VictimSnapshot v) { super(v); }

    @Override public float duration() { return DURATION; }

    private class_243 pos(float t) { // stepped rewind then frozen still
        float k = Ease.range(t, REWIND, FREEZE);
        float step = (float) Math.floor(k * 14f) / 14f;              // 14 step-frames
        // The offset blends 60% stepped and 40% smooth. For k = 0.55, step is 0.5, giving 0.4·0.55
        // + 0.6·0.5 = 0.52, or about 1.66 blocks along away. It reaches 3.2 at FREEZE and stays
        // there.
        return V.method_1019(away.method_1021(3.2 * Ease.lerp(k, step, 0.6f)));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (t > REWIND && t < FREEZE && every(prev, t, REWIND, FREEZE, 0.12f)) {
            // Pitch falls 0.5 per second, from 2.0 at REWIND to 0.8 at FREEZE.
            FX.sound(V, class_3417.field_18311, 0.8f, 2.0f - (t - REWIND) * 0.5f);
            // Confetti appears on about 40% of the 0.12 s ticks.
            if (FX.RNG.method_43057() < 0.4f) // red/cyan digital confetti
                FX.burst(new class_2390(FX.RNG.method_43056() ? 0xFF2050 : 0x20E0FF, 0.8f),
                        pos(t).method_1031(0, 1, 0), 4, 0.4, 0);
        }
        if (crossed(prev, t, REWIND)) FX.sound(V, class_3417.field_14572, 0.6f, 2f);
        if (crossed(prev, t, FREEZE)) FX.sound(V, class_3417.field_19344, 1.2f, 1.6f);
        if (t > FREEZE && t < OFF && every(prev, t, FREEZE, OFF, 0.05f)) // heavy static at "end"
            FX.burst(new class_2390(0xFFFFFF, 0.6f), pos(t).method_1031(0, 1, 0), 6, 0.6, 0);
        if (crossed(prev, t, OFF)) FX.sound(V, class_3417.field_18311, 1.2f, 0.5f);
        if (crossed(prev, t, DOT)) FX.sound(V, class_3417.field_18311, 1.2f, 2f);
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        class_243 at = pos(t);                                       // where the doll sits in the rewound past

        // Stepped rewind look: discrete step-frames + RGB channel separation
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // The negated phase runs the stride backwards; the arms counter-swing at 70%.
        float walk = t > REWIND && t < FREEZE ? (float) Math.sin(-t * 22f) * 35f : 0f; // walking backwards
        p.rLegPitch = walk; p.lLegPitch = -walk;
        p.rArmPitch = -walk * 0.7f; p.lArmPitch = walk * 0.7f;

        // Past GONE nothing is drawn, so the last 1.4 s of DURATION stays empty.
        if (t < OFF) {
            // This is true in one of every three 1/12 s slots.
            boolean jitter = ((int) (t * 12f)) % 3 == 0;             // frame tears
            float jx = jitter ? 0.08f : 0f;
            // Channel ghosts: red and cyan copies offset sideways
            body(s, b, cam, at, yaw, p, 15728880,
                    1f, 0.1f, 0.2f, 0.45f, st -> st.method_22904(0.07 + jx, 0, 0));
            body(s, b, cam, at, yaw, p, 15728880,
                    0.1f, 0.9f, 1f, 0.45f, st -> st.method_22904(-0.07 - jx, 0, 0));
            // Real figure torn into two halves that slip apart
            PlayerDoll.Pose top = lerpPose(p, p, 0f); top.hide = 0b11;
            PlayerDoll.Pose bot = lerpPose(p, p, 0f); bot.hide = 0b111100;
            // The halves slip apart in one of every four 1/9 s slots. The bottom half moves the
            // opposite way by half as much.
            float slip = ((int) (t * 9f)) % 4 == 1 ? 0.15f : 0f;
            body(s, b, cam, at, yaw, top, light, 1, 1, 1, 1f, st -> st.method_46416(slip, 0, 0));
            body(s, b, cam, at, yaw, bot, light, 1, 1, 1, 1f, st -> st.method_22904(-slip * 0.5, 0, 0));
        } else if (t < GONE) {
            float line = Ease.inCubic(Ease.range(t, OFF, LINE));
            float dot = Ease.inCubic(Ease.range(t, LINE, DOT));
            float fade = 1f - Ease.range(t, DOT, GONE);
            // The figure squashes into a line, then a dot
            push(s, cam, at.method_1031(0, 1, 0), yaw);
            // The figure widens to 2.6 while its height drops to 0.03. The width then shrinks by
            // 97% to about 0.08, leaving a dot.
            s.method_22905(Ease.lerp(1f, 2.6f, line) * (1f - 0.97f * dot), Ease.lerp(1f, 0.03f, line), 1f);
            box(s, glow(b, WHITE), -0.35f, -0.9f, -0.15f, 0.35f, 0.9f, 0.15f, 0xF000F0, 0xF0F8FF, fade);
            s.method_22909();
        }
    }
}
