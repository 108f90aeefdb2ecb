/*
 * Plays a timed volcano gag under the victim. grow gives a 0 to 1 size for the cone. render uses
 * it for the cone's scale and the doll's standing height, while onTick uses it to place smoke and
 * jets at the summit as it moves. The cues split the run into growth, rumble, eruption and
 * sinking. After ERUPT the doll is launched by blast, rising 24 blocks and spinning 600° as it
 * fades.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * A volcano cone grows up beneath the victim, rumbles, then erupts in fire
 * fountains that launch them spinning into the air, and sinks back down.
 */
public final class VolcanoAnimation extends PropAnimation {
    private static final float DURATION = 6.0f;

    /**
     * Cue times in seconds; sinking runs from SINK until 0.1 s before DURATION.
     */
    private static final float GROW = 0.3f;
    private static final float GROWN = 1.6f;
    private static final float RUMBLE = 1.7f;
    private static final float ERUPT = 2.3f;
    private static final float SINK = 4.2f;

    /**
     * Summit height of the full-size cone, multiplied by grow(t) wherever effects must follow the
     * cone.
     */
    private static final float H = 2.8f;

    public VolcanoAnimation(VictimSnapshot v) { super(v); }

    public float duration() { return DURATION; }

    private float grow(float t) {
        // grow reaches 1 at GROWN, holds until SINK, and is 0 again by 5.9, before the animation
        // ends.
        return Ease.outCubic(Ease.range(t, GROW, GROWN))
                * (1f - Ease.inCubic(Ease.range(t, SINK, DURATION - 0.1f)));
    }

    protected void onTick(float prev, float t) {
        // Every 0.2 s during growth: a sound and a 2-block ring of ground debris.
        if (t > GROW && t < GROWN && every(prev, t, GROW, GROWN, 0.2f)) {
            FX.sound(V, class_3417.field_14574, 1.2f, 0.5f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 2.0, 14, 0.15);
        }
        if (t > RUMBLE && t < ERUPT && every(prev, t, RUMBLE, ERUPT, 0.15f)) {
            FX.sound(V, class_3417.field_14576, 1.2f, 0.6f);
            FX.burst(class_2398.field_11237, V.method_1031(0, H * grow(t) + 0.3, 0), 4, 0.3, 0.05);
        }
        if (crossed(prev, t, RUMBLE)) {
            FX.sound(V, class_3417.field_38066, 1.4f, 0.5f);
        }
        if (crossed(prev, t, ERUPT)) {
            // The opening jets use the full H, which matches the cone because grow is already 1 at
            // ERUPT.
            class_243 top = V.method_1031(0, H, 0);
            FX.sound(V, class_3417.field_15152, 1.8f, 0.5f);
            FX.sound(V, class_3417.field_15021, 1.5f, 0.6f);
            FX.sound(V, class_3417.field_14623, 1.2f, 0.8f);
            FX.fountain(class_2398.field_11239, top, 50, 0.4, 1.2, 0.3);
            FX.fountain(class_2398.field_11240, top, 60, 0.4, 0.8, 0.15);
            FX.burst(class_2398.field_11236, top, 2, 0.2, 0.0);
        }
        // Every 0.08 s until SINK the jets follow the lowering summit; the third fires only when
        // the FX.RNG draw is below 0.4.
        if (t > ERUPT && t < SINK && every(prev, t, ERUPT, SINK, 0.08f)) {
            class_243 top = V.method_1031(0, H * grow(t), 0);
            FX.fountain(class_2398.field_11240, top, 6, 0.3, 0.5, 0.1);
            FX.fountain(class_2398.field_11237, top, 3, 0.3, 0.3, 0.05);
            if (FX.RNG.method_43057() < 0.4f) FX.fountain(class_2398.field_11239, top, 2, 0.2, 0.8, 0.2);
        }
    }

    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float g = grow(t);
        // hot ramps up over RUMBLE to ERUPT and fades from SINK-0.4 to SINK+0.6.
        float hot = Ease.range(t, RUMBLE, ERUPT) * (1f - Ease.range(t, SINK - 0.4f, SINK + 0.6f));

        // The mountain.
        if (g > 0.01f) {
            MeshModel vm = model("volcano");
            push(s, cam, V, yaw);
            s.method_22905(g, g, g);
            mpart(s, b, vm, "cone", light, 1f, null);
            // The lava uses a fixed light value instead of light, and its alpha rises from 0.45 to
            // 1 with hot.
            mpart(s, b, vm, "lava", 0xF000F0, 1f, 1f, 1f, 0.45f + 0.55f * hot, true, null);
            s.method_22909();
        }

        // Victim — panics on the summit, then gets launched spinning at the eruption and fades.
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // wob swings ±15° at 8 rad/s, with its amplitude ramping in from GROW to ERUPT, and drives
        // both arms and the body tilt.
        float wob = (float) Math.sin(t * 8) * 15 * Ease.range(t, GROW, ERUPT);
        p.rArmRoll = -40 - wob;
        p.lArmRoll = 40 - wob;
        p.bodyPitch = wob * 0.4f;

        float blast = Ease.inQuad(Ease.range(t, ERUPT, ERUPT + 1.2f));
        // After ERUPT the wobble pose gives way to a fixed spread pose.
        if (t > ERUPT) { p.rArmRoll = -80; p.lArmRoll = 80; p.rLegPitch = 30; p.lLegPitch = -30; }
        // c falls from 1 to 0.25 in 0.3 s; the tints 1, 0.8 and 0.7 times c darken the doll toward
        // a warm colour.
        float c = Ease.lerp(1f, 0.25f, Ease.range(t, ERUPT, ERUPT + 0.3f)); // charring
        // 2.55·g keeps the doll on the summit as the cone grows; blast adds 24 blocks and 600° of
        // yaw, and the last 0.3 s of the launch fades it out.
        body(s, b, cam, V.method_1031(0, 2.55f * g + 24f * blast, 0), yaw + 600 * blast, p,
                t > ERUPT ? 0xF000F0 : light, c, c * 0.8f, c * 0.7f,
                1f - Ease.range(t, ERUPT + 0.9f, ERUPT + 1.2f), null);
    }
}
