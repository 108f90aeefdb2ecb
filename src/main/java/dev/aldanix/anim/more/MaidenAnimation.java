/*
 * Plays the iron-maiden sequence on fixed time marks: a casket rises around the victim, its doors
 * close, blood seeps from the seam, and the casket sinks. yOffset gives the casket height for any
 * t. render uses it to place the casket, and onTick uses it to keep blood particles on the casket
 * while it sinks. The doll is posed from the same marks and stops being drawn just after the doors
 * shut.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * The Iron Maiden — a casket rises from the ground, its doors close on the
 * victim, blood seeps from the seam, and the casket sinks back.
 */
public final class MaidenAnimation extends PropAnimation {

    private static final float DURATION = 6.0f;
    private static final float RISE = 0.1f, RISEN = 1.0f;
    private static final float PULL = 1.0f, PULLED = 1.4f, CLOSE = 1.6f, CLOSED = 1.8f;
    private static final float SINK = 3.2f, SUNK = 4.8f;

    /**
     * HT is the casket height, used by yOffset to hide the casket fully below the ground.
     */
    private static final float W = 0.62f, D = 0.5f, HT = 2.35f;

    private static final int IRON = 0x4A4A52;
    private static final int IRON_DARK = 0x2C2C33;
    private static final int RIVET = 0x8A8A94;
    private static final int SPIKE = 0xB8B8C0;
    public MaidenAnimation(VictimSnapshot victim) {
        super(victim);
    }

    @Override
    public float duration() { return DURATION; }

    /** Casket vertical offset (underground → risen → sunk). */
    private float yOffset(float t) {
        float up = Ease.outCubic(Ease.range(t, RISE, RISEN));
        float down = Ease.inCubic(Ease.range(t, SINK, SUNK));
        // Starts at −HT (−2.35) before RISE and reaches 0 at RISEN. It then sinks to −(HT + 0.3) =
        // −2.65 by SUNK, so it ends slightly deeper than it started.
        return -HT * (1f - up) - (HT + 0.3f) * down;
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, RISE)) FX.sound(V, class_3417.field_14567, 1.2f, 0.5f);
        if (t > RISE && t < RISEN && every(prev, t, RISE, RISEN, 0.2f))
            FX.ring(FX.groundDebris(V), V.method_1019(away.method_1021(0.3)), 0.9, 14, 0.15);
        if (crossed(prev, t, PULL)) FX.sound(V, class_3417.field_24063, 1.4f, 0.6f);
        if (crossed(prev, t, CLOSED)) {
            FX.sound(V, class_3417.field_14819, 1.6f, 0.5f);
            FX.sound(V, class_3417.field_14833, 1.0f, 0.6f);
            FX.sound(V, class_3417.field_15115, 1.2f, 0.6f);
        }
        // Blood seeping from the seam of the shut casket.
        if (t > CLOSED && t < CLOSED + 1.9f && every(prev, t, CLOSED, CLOSED + 1.9f, 0.06f)) {
            class_243 p = world(V, (FX.RNG.method_43058() - 0.5) * 0.1, 0.4 + FX.RNG.method_43058() * 1.6 + yOffset(t), 0.05);
            FX.one(FX.BLOOD, p, new class_243(0, -0.05, 0));
        }
        // Iron slides.
        if (t > CLOSED && t < CLOSED + 0.8f && every(prev, t, CLOSED, CLOSED + 0.8f, 0.2f))
            FX.sound(V, class_3417.field_24064, 1.0f, 0.6f);
        if (t > SINK && t < SUNK && every(prev, t, SINK, SUNK, 0.25f)) {
            FX.sound(V, class_3417.field_15211, 1.0f, 0.6f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 0.9, 14, 0.12);
        }
    }

    @Override
    public void render(class_4587 ms, class_4597 buffers, class_243 cam, float t) {
        int light = light();
        float y = yOffset(t);
        // The doors stay fully open until CLOSE, then swing shut by CLOSED. inQuad makes them
        // start slowly and slam at the end.
        float open = 1.0f - Ease.inQuad(Ease.range(t, CLOSE, CLOSED)); // full open until CLOSE
        // The casket sits 0.05 behind V along away and moves vertically with yOffset.
        class_243 c = V.method_1020(away.method_1021(0.05)).method_1031(0, y, 0);
        // The shake runs at 60 rad/s with a 2.5° peak that falls linearly to 0 over 0.8 s after
        // the doors shut.
        float rattle = t > CLOSED && t < CLOSED + 0.8f
                ? (float) Math.sin(t * 60) * 2.5f * (1f - Ease.range(t, CLOSED, CLOSED + 0.8f)) : 0;
        MeshModel mesh = model("maiden");
        push(ms, cam, c, yaw + rattle);
        mpart(ms, buffers, mesh, "casket", light, 1f, null);
        // The two doors turn in opposite directions, each up to 110° when open = 1.
        mpart(ms, buffers, mesh, "door_n", light, 1f,
                m -> m.method_22907(class_7833.field_40716.rotationDegrees(-110f * open)));
        mpart(ms, buffers, mesh, "door_p", light, 1f,
                m -> m.method_22907(class_7833.field_40716.rotationDegrees(110f * open)));
        ms.method_22909();

        // Body: scared until PULL, pulled in, hidden once the doors shut.
        float shuffle = Ease.inOutCubic(Ease.range(t, PULL, PULLED));
        var pose = new PlayerDoll.Pose();
        // Fear builds from 0.4 s to PULL. Raised arms stay up, while the head turn fades as
        // shuffle moves the doll inward.
        float scared = Ease.range(t, 0.4f, PULL);
        pose.headYaw = 30f * scared * (1f - shuffle);
        pose.rArmPitch = -50f * scared;
        pose.lArmPitch = -45f * scared;
        pose.rArmRoll = -25f * shuffle;
        pose.lArmRoll = 25f * shuffle;
        pose.headPitch = -10f * shuffle;
        // The doll is still drawn for 0.05 s after CLOSED so it doesn't vanish before the doors
        // meet.
        if (t < CLOSED + 0.05f) {
            // As shuffle goes from 0 to 1, the doll slides 0.25 along away.
            body(ms, buffers, cam, V.method_1019(away.method_1021(0.25 * shuffle)),
                    yaw, pose, light, 1f, 1f, 1f, 1f, null);
        }
    }
}
