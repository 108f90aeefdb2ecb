/*
 * Plays a celebratory effect around V in one of three styles picked by a string: "SPARKLE",
 * "FLOWERS", or any other value, which takes the default branches (a null style becomes "HEARTS").
 * onTick schedules sounds and particles against the time span from prev to t, and render poses and
 * draws the doll each frame. Both read lift(t), so particles spawned at mid follow the doll as it
 * rises. FLOWERS keeps the doll on the ground, kneeling, and draws it with light() instead of the
 * fixed 0xF000F0 light the other styles pass.
 */
package dev.aldanix.anim.friend;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

public final class FriendAnimation extends PropAnimation {

    /**
     * Every scheduled event ends by 3.8 and render's fade ends at 3.9, so this leaves a short tail
     * after everything has gone.
     */
    private static final float DURATION = 4.6f;

    /**
     * Unknown strings are not rejected; they behave exactly like HEARTS because every switch
     * routes them to its default branch.
     */
    private final String style;

    /**
     * Five item particles: all of them are ringed once at 0.3 in the FLOWERS style, and the
     * falling trail picks one at random by index, so adding an entry needs no other change.
     */
    private static final class_2394[] FLOWERS = {
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8880)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8491)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_17513)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_17500)),
            new class_2392(class_2398.field_11218, new class_1799(class_1802.field_17511)),
    };

    public FriendAnimation(VictimSnapshot victim, String style) {
        super(victim);
        this.style = style == null ? "HEARTS" : style;
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /**
     * Height of the doll above V at time t. SPARKLE climbs to 1.8 over 0.4–3.4, the same window
     * render uses for the spin, so the turn and the climb finish together; the default climbs to
     * 1.4 over 0.5–3.6.
     */
    private double lift(float t) {
        return switch (style) {
            case "SPARKLE" -> 1.8 * Ease.inOutCubic(Ease.range(t, 0.4f, 3.4f));
            default -> 1.4 * Ease.inOutCubic(Ease.range(t, 0.5f, 3.6f));
            case "FLOWERS" -> 0.0;
        };
    }

    @Override
    protected void onTick(float prev, float t) {
        // One block above the lifted doll, so bursts and the finale in the default and SPARKLE
        // styles appear at its body rather than at ground level.
        class_243 mid = V.method_1031(0, 1.0 + lift(t), 0);
        switch (style) {
            default -> {
                if (crossed(prev, t, 0.2f)) FX.sound(V, class_3417.field_26980, 1f, 1.0f);
                // The trail runs every 0.15 from 0.2 and stops at 3.8, shortly before render
                // finishes fading the doll.
                if (t < 3.8f && every(prev, t, 0.2f, 3.8f, 0.15f)) {
                    FX.burst(class_2398.field_11201, mid, 1, 0.6, 0.02);
                }
                if (every(prev, t, 0.6f, 3.6f, 0.6f)) {
                    // Pitch climbs with time: t = 1.8 gives 1.2 + 0.5 × 0.8 = 1.6, and t = 3.6
                    // gives 2.0.
                    float pitch = 1.2f + (t / 3.6f) * 0.8f;
                    FX.sound(V, class_3417.field_26980, 0.6f, pitch);
                }
                // The finale lands at 3.6, the end of the default lift window, when the doll
                // reaches its full height.
                if (crossed(prev, t, 3.6f)) {
                    FX.sound(V, class_3417.field_14709, 0.6f, 1.8f);
                    FX.burst(class_2398.field_11201, mid, 16, 0.6, 0.2);
                }
            }
            case "FLOWERS" -> {
                if (crossed(prev, t, 0.2f)) FX.sound(V, class_3417.field_26980, 1f, 1.2f);
                if (crossed(prev, t, 0.3f)) {
                    // Each of the five flower particles is ringed with 8 points, 40 in all, just
                    // above ground level.
                    for (class_2394 flower : FLOWERS) FX.ring(flower, V.method_1031(0, 0.1, 0), 1.2, 8, 0.15);
                }
                if (t < 3.8f && every(prev, t, 0.2f, 3.8f, 0.1f)) {
                    FX.burst(class_2398.field_43379, V.method_1031(0, 2.4, 0), 3, 1.0, 0.0);
                    // One random flower per step, falling from 2.0 beside the other burst at 2.4.
                    FX.burst(FLOWERS[FX.RNG.method_43048(FLOWERS.length)], V.method_1031(0, 2.0, 0), 1, 0.8, 0.05);
                }
                if (every(prev, t, 0.6f, 3.6f, 0.7f)) {
                    FX.sound(V, class_3417.field_26980, 0.6f, 1.4f + FX.RNG.method_43057() * 0.5f);
                }
                // This burst at 3.0 coincides with the start of render's fade.
                if (crossed(prev, t, 3.0f)) FX.burst(class_2398.field_43379, V.method_1031(0, 1.0, 0), 40, 0.5, 0.05);
            }
            case "SPARKLE" -> {
                if (crossed(prev, t, 0.2f)) FX.sound(V, class_3417.field_14703, 1f, 1.6f);
                // A denser trail than the default, every 0.08, mixing two particle types.
                if (t < 3.6f && every(prev, t, 0.2f, 3.6f, 0.08f)) {
                    FX.burst(class_2398.field_11220, mid, 4, 0.5, 0.15);
                    FX.burst(class_2398.field_11207, mid, 1, 0.6, 0.02);
                }
                // The finale fires at 3.4, when both the spin and the lift window in render
                // complete.
                if (crossed(prev, t, 3.4f)) {
                    FX.sound(V, class_3417.field_14709, 1f, 1.5f);
                    FX.burst(class_2398.field_11220, mid, 60, 0.4, 0.5);
                }
            }
        }
    }

    @Override
    public void render(class_4587 matrices, class_4597 buffers, class_243 cam, float t) {
        PlayerDoll.Pose pose = new PlayerDoll.Pose();
        // fade leaves its full value as t passes 3.0 and is gone by 3.9; rise drives every pose
        // change over 0.2–1.0.
        float fade = 1f - Ease.range(t, 3.0f, 3.9f);
        float rise = Ease.range(t, 0.2f, 1.0f);
        int light = light();

        switch (style) {
            default -> {
                pose.rArmRoll = -25f * rise;
                pose.lArmRoll = 25f * rise;
                pose.headPitch = -15f * rise;
                pose.rLegPitch = 6f * (float) Math.sin(t * 2f);
                pose.lLegPitch = -pose.rLegPitch;
                // The extra transform sways the doll by up to 4 degrees, following sin(t × 1.5).
                body(matrices, buffers, cam, V.method_1031(0, lift(t), 0), yaw, pose, 0xF000F0, 1f, Ease.lerp(1f, 0.75f, rise), Ease.lerp(1f, 0.85f, rise), fade,
                        s -> s.method_22907(class_7833.field_40718.rotationDegrees(4f * (float) Math.sin(t * 1.5))));
            }
            case "FLOWERS" -> {
                // Blends from the default pose toward kneeling with an out-cubic ease, then bows
                // the head on top of the blend.
                pose = lerpPose(new PlayerDoll.Pose(), PlayerDoll.Pose.kneeling(), Ease.outCubic(rise));
                pose.headPitch -= 15f * rise;
                body(matrices, buffers, cam, V, yaw, pose, light, 1f, Ease.lerp(1f, 0.9f, rise), Ease.lerp(1f, 0.92f, rise), fade, null);
            }
            case "SPARKLE" -> {
                pose.rArmRoll = -40f * rise;
                pose.lArmRoll = 40f * rise;
                pose.headPitch = -20f * rise;
                // The yaw adds one full 360-degree turn over the same 0.4–3.4 window as lift.
                body(matrices, buffers, cam, V.method_1031(0, lift(t), 0),
                        yaw + 360f * Ease.inOutCubic(Ease.range(t, 0.4f, 3.4f)), pose, 0xF000F0, 1f, 0.95f, Ease.lerp(1f, 0.6f, rise), fade, null);
            }
        }
    }
}
