/*
 * Plays a timed trapdoor gag at the victim's position. onTick fires sounds and particles as the
 * clock passes each cue, and render redraws the whole scene from t alone on every frame. Both
 * methods read the same cue constants, so moving a cue shifts sound and motion together. The hinge
 * factor from open drives both the flap rotation and the fade-in of the dark pit floor, while the
 * appear factor scales the prop in and out.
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
import net.minecraft.class_7833;

/**
 * The victim stands on the trapdoor, looks around, the trapdoor FLIPS OPEN,
 * they drop away, and a sign springs up with a little wobble.
 */
public final class TrapdoorAnimation extends PropAnimation {
    /**
     * Total length in seconds returned by duration; SINK plus the 0.8 s prop shrink ends at 4.8,
     * inside it.
     */
    private static final float DURATION = 5.0f;

    /**
     * Cue times in seconds, kept ascending; the gaps set ramp lengths, e.g. OPEN to OPENED is a
     * 0.15 s flip.
     */
    private static final float APPEAR = 0.15f;
    private static final float LOOK = 0.4f;
    private static final float OPEN = 1.2f;
    private static final float OPENED = 1.35f;
    private static final float SHUT = 2.1f;
    private static final float SHUT_END = 2.2f;
    private static final float SIGN = 2.5f;
    private static final float SINK = 4.0f;

    private static final int PLANK = 0x8A5A30;
    private static final int PLANK_D = 0x5E3C1E;
    private static final int IRON = 0x3A3A40;
    private static final int SIGN_C = 0xC89A5C;

    public TrapdoorAnimation(VictimSnapshot v) { super(v); }

    public float duration() { return DURATION; }

    /** Hinge angle factor: 0 closed → 1 open, then SNAPS shut by 2.2. */
    private float open(float t) {
        // Overshooting ease over the 0.15 s flip, so the flaps swing slightly past their 95°
        // target before settling.
        float openIn = Ease.outBack(Ease.range(t, OPEN, OPENED));
        // closeOut falls from 1 to 0 between SHUT and SHUT_END; multiplied in, it makes the factor
        // 0 before 1.2 and after 2.2.
        float closeOut = 1f - Ease.inQuad(Ease.range(t, SHUT, SHUT_END));
        return openIn * closeOut;
    }

    protected void onTick(float prev, float t) {
        // Each cue is tested against the span from prev to t rather than equality with t, since
        // ticks land on arbitrary times.
        if (crossed(prev, t, APPEAR)) {
            FX.sound(V, class_3417.field_15080, 1f, 1.2f);
        }
        // Fires 0.2 s after LOOK, midway through the 0.3 s head turn.
        if (crossed(prev, t, LOOK + 0.2f)) {
            FX.sound(V, class_3417.field_14624, 1f, 0.6f);
        }
        if (crossed(prev, t, OPEN)) {
            FX.sound(V, class_3417.field_14932, 1.6f, 0.8f);
            FX.sound(V, class_3417.field_18310, 1.2f, 1.6f);
        }
        if (crossed(prev, t, OPEN + 0.2f)) {
            // Placed two blocks below the victim, where the doll is dropping, 0.2 s after the
            // flip.
            FX.sound(V.method_1031(0, -2, 0), class_3417.field_15115, 0.8f, 1.4f);
        }
        if (crossed(prev, t, SHUT_END)) {
            FX.sound(V, class_3417.field_15080, 1.8f, 0.7f);
            // At SHUT_END closeOut has reached 0 and the flaps have slammed, so the puff sits just
            // above the floor.
            FX.burst(class_2398.field_11204, V.method_1031(0, 0.1, 0), 8, 0.4, 0.03);
        }
        if (crossed(prev, t, SIGN)) {
            FX.sound(V, class_3417.field_14919, 1f, 1.4f);
            FX.sound(V, class_3417.field_14793, 1f, 1.8f);
        }
        if (crossed(prev, t, SINK)) {
            FX.sound(V, class_3417.field_15080, 0.8f, 0.6f);
        }
    }

    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        // Grows with overshoot over 0.05 to 0.25 and is cut by the 0.8 s shrink after SINK; e.g.
        // at t=4.4 the shrink term is 1 - 0.5.
        float appear = Ease.outBack(Ease.range(t, APPEAR - 0.1f, APPEAR + 0.1f))
                * (1f - Ease.range(t, SINK, SINK + 0.8f));
        float o = open(t);

        // Victim — looks around, then falls (once the hinge is open).
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float look = Ease.range(t, LOOK, LOOK + 0.3f);
        p.headPitch = 45 * look;
        p.rArmPitch = -20 * look;

        // fall eases in from 1.25 to 1.75, so the doll starts dropping just before the flaps are
        // fully open and ends 3.5 blocks down.
        float fall = Ease.inQuad(Ease.range(t, OPENED - 0.1f, OPENED + 0.4f));
        // From OPEN on, this pose replaces the look pose: arms up, head back.
        if (t > OPEN) {
            p.rArmPitch = -170; p.lArmPitch = -170; p.headPitch = -30;
        }
        // The doll is no longer drawn after 1.8, when fall has finished, so it doesn't reappear
        // when the trapdoor shuts.
        if (t < OPEN + 0.6f) {
            body(s, b, cam, V.method_1031(0, -3.5 * fall, 0), yaw, p, light, 1f, 1f, 1f, 1f, null);
        }

        // The doll was already drawn above, and by this point the sign has folded away too.
        if (appear <= 0.01f) return;
        push(s, cam, V.method_1031(0, 0.01, 0), yaw);
        // Scaling only X and Z widens the slot out of the ground without changing its height.
        s.method_22905(appear, 1, appear);

        // Dark floor of the pit, shown while the trapdoor is open.
        box(s, lit(b, WHITE), -.6f, 0f, -.6f, .6f, .002f, .6f, light, 0x050505, Math.min(1f, o * 3f));

        // The trapdoor — two plank halves hinged at opposite edges of the slot.
        MeshModel tm = model("trapdoor");
        mpart(s, b, tm, "frame", light, 1f, null);
        // sd takes -1 and +1: each flap moves to its hinge edge at x=±0.6 and turns the opposite
        // way, by up to 95° times the hinge factor.
        for (int sd = -1; sd <= 1; sd += 2) {
            s.method_22903();
            s.method_46416(sd * 0.6f, 0.03f, 0f);
            s.method_22907(class_7833.field_40718
                    .rotationDegrees(sd * 95 * o));
            // Mirroring the right flap on X lets one flap mesh serve both sides.
            if (sd > 0) s.method_22905(-1, 1, 1);
            mpart(s, b, tm, "flap", light, 1f, null);
            s.method_22909();
        }
        // Pairs with the push above; the sign is placed separately at ground level.
        s.method_22909();

        // The sign, springing up and swaying.
        float sign = Ease.outElastic(Ease.range(t, SIGN, SIGN + 0.6f))
                * (1f - Ease.inBack(Ease.range(t, SINK, SINK + 0.5f)));
        // The elastic spring-up over 0.6 s from SIGN, times the fold-away after SINK; below 0.01
        // nothing is drawn.
        if (sign > 0.01f) {
            push(s, cam, V, yaw);
            // Scaling only Y makes the sign grow upward from its base.
            s.method_22905(1, sign, 1);
            // Sways by up to 5°, with the amplitude damped linearly to zero between SIGN and SINK.
            s.method_22907(class_7833.field_40718
                    .rotationDegrees(5 * (float) Math.sin(t * 6) * (1f - Ease.range(t, SIGN, SINK))));
            mpart(s, b, model("trapdoor"), "sign", light, 1f, null);
            s.method_22909();
        }

    }
}
