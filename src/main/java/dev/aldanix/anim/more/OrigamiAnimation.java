/*
 * Plays an origami sequence on fixed time marks. A paper-tinted doll fades in over the normal one,
 * flattens, folds its top layer over and shrinks. At CRANE the doll is replaced by a crane mesh
 * that flies along cranePos. onTick and render share cranePos, so the wingbeat sounds follow the
 * drawn crane. render returns early during the paper phase, so the doll and the crane are never
 * drawn in the same frame.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import java.util.function.Consumer;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Origami Crane — the victim turns to paper, flattens and folds over, then
 * becomes a crane that flies away, wings beating.
 */
public final class OrigamiAnimation extends PropAnimation {

    private static final float DURATION = 6.0f;
    private static final float PAPER = 0.1f;
    private static final float PAPERED = 0.6f;    // paper layer complete
    /**
     * FLAT equals PAPERED, so flattening starts as soon as the paper layer is complete.
     */
    private static final float FLAT = 0.6f, FLATTENED = 1.1f;
    private static final float FOLD1 = 1.2f, FOLDED1 = 1.7f;
    private static final float FOLD2 = 1.8f, FOLDED2 = 2.3f;
    private static final float CRANE = 2.4f;
    private static final float FLY = 2.8f, GONE = 5.4f;
    private static final int PAPER_C = 0xF4EFE4;

    private static final int PINK = 0xF6C9DC;
    /**
     * Computed once at construction and used by cranePos as the sideways direction of the sweep.
     */
    private final class_243 side = world(class_243.field_1353, 1, 0, 0);

    public OrigamiAnimation(VictimSnapshot victim) {
        super(victim);
    }

    @Override
    public float duration() { return DURATION; }

    /** Crane path: climbs while sweeping sideways and drifting away, with a gentle bob. */
    private class_243 cranePos(float t) {
        // k runs linearly from FLY to GONE. At k = 0.5 the crane is 1 + 9·0.5^1.4 ≈ 4.41 up, 3 to
        // the side and 2 along away. Before FLY it hovers 1 above V.
        float k = Ease.range(t, FLY, GONE);
        float ring = Ease.inOutCubic(k);
        class_243 p = V.method_1031(0, 1.0 + 9.0 * Math.pow(k, 1.4), 0)
                .method_1019(side.method_1021(6.0f * ring))
                .method_1019(away.method_1021(4.0f * k)); // drifts away
        // A 0.2 bob at 6 rad/s rides on top of the path at all times, including before takeoff.
        return p.method_1031(0, 0.2 * Math.sin(t * 6), 0);
    }

    @Override
    protected void onTick(float prev, float t) {
        // The same sound fires at four marks, each with a random pitch from 0.8 to 1.2. PAPERED
        // also marks the start of flattening.
        for (float m : new float[]{PAPER, PAPERED, FOLD1, FOLD2}) {
            if (crossed(prev, t, m)) {
                FX.sound(V, class_3417.field_17481, 1.6f, 0.8f + FX.RNG.method_43057() * 0.4f);
            }
        }
        if (crossed(prev, t, CRANE)) {
            FX.sound(V, class_3417.field_26980, 1.2f, 1.6f);
            // Paper puff where the crane appears.
            FX.burst(class_2398.field_11203, V.method_1031(0, 1.0, 0), 12, 0.3, 0.03);
            FX.burst(new class_2390(PAPER_C, 1.0f), V.method_1031(0, 1.0, 0), 20, 0.4, 0.1);
        }
        // Plays a wingbeat at the crane's current position every 0.4 s of flight.
        if (t > FLY && t < GONE && every(prev, t, FLY, GONE, 0.4f)) {
            FX.sound(cranePos(t), class_3417.field_14869, 0.7f, 2.0f);
        }
    }

    private void paperDoll(class_4587 ms, class_4597 buffers, class_243 cam,
                           PlayerDoll.Pose pose, int light, float revealed,
                           Consumer<class_4587> extra) {
        // Skips drawing while the paper layer is still almost invisible.
        if (revealed <= 0.003f) return;
        push(ms, cam, V, yaw);
        // The extra transform is applied after positioning and before drawing, so callers can
        // scale or fold the doll around its own origin.
        if (extra != null) extra.accept(ms);
        // The doll gets an off-white tint, and revealed is passed as the last value so the paper
        // layer fades in.
        PlayerDoll.render(ms, lit(buffers, NOISE), pose, victim.slim(), light, 0.96f, 0.94f, 0.9f, revealed);
        ms.method_22909();
    }

    @Override
    public void render(class_4587 ms, class_4597 buffers, class_243 cam, float t) {
        int light = light();
        float paper = Ease.range(t, PAPER, PAPERED);
        float flat = Ease.inOutCubic(Ease.range(t, FLAT, FLATTENED));
        float f1 = Ease.inOutCubic(Ease.range(t, FOLD1, FOLDED1));   // top layer folds over
        float f2 = Ease.inOutCubic(Ease.range(t, FOLD2, FOLDED2));   // folded stack shrinks
        if (t < CRANE) {
            PlayerDoll.Pose pose = new PlayerDoll.Pose();
            // The arms swing out from 8° to 88° as the doll flattens.
            pose.rArmRoll = -8f - 80f * flat;
            pose.lArmRoll = 8f + 80f * flat;
            pose.noOverlay = flat > 0.5f;
            // Fully folded and flattened, the scale is x = 0.45·0.5 = 0.225, y = 0.5 and z = 1 −
            // 0.92 = 0.08.
            float thin = 1.0f - 0.5f * f2;  // shrinks to half size once fully folded
            Consumer<class_4587> xf = m -> {
                m.method_22905((1f - 0.55f * f2) * thin, thin, 1f - 0.92f * flat);
            };
            // Base: visible while paper grows, hidden by a full sheet after.
            if (paper < 1f) body(ms, buffers, cam, V, yaw, pose, light, 1f, 1f, 1f, 1f - paper, xf);
            // Fold across the middle: top/bottom layers after the fold.
            var top = lerpPose(pose, pose, 0); top.hide = 0b0000_0011; top.noOverlay = true; top.rArmRoll = pose.rArmRoll; top.lArmRoll = pose.lArmRoll;
            // top and bot hide separate bit sets (bits 0–1 and bits 2–5) and are drawn as two
            // layers. Only top is moved by the fold.
            var bot = lerpPose(pose, pose, 0); bot.hide = (1 << 2) | (1 << 3) | (1 << 4) | (1 << 5); bot.noOverlay = true;
            paperDoll(ms, buffers, cam, bot, light, paper, xf);
            // The top layer picks up the shared scale, moves forward by up to 0.02, then turns up
            // to 178° about a pivot at 0.75 as f1 goes to 1.
            paperDoll(ms, buffers, cam, top, light, paper, m -> {
                xf.accept(m);
                m.method_22904(0, 0, 0.02 * f1);
                pivot(m, 0.75f, class_7833.field_40714, 178f * f1);
            });
            // Returning here keeps the crane from being drawn during the paper phase.
            return;
        }
        // Crane flies.
        float alpha = 1f - Ease.range(t, 5.0f, GONE);
        float pop = Ease.outBack(Ease.range(t, CRANE, CRANE + 0.3f));
        class_243 c = cranePos(t);
        // The heading comes from the path 0.03 s ahead. face is the horizontal angle of that step
        // and pitch its climb angle.
        class_243 hn = cranePos(t + 0.03f);
        class_243 d = hn.method_1020(c);
        float face = (float) Math.toDegrees(Math.atan2(d.field_1352, d.field_1350));
        float pitch = (float) -Math.toDegrees(Math.atan2(d.field_1351,
                Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350)));
        // Before FLY the path only bobs up and down, so the step has no horizontal part and its
        // angle is meaningless. The victim's yaw is used instead.
        if (t < FLY) { face = yaw; pitch = 0; } // before takeoff: keep the victim's facing
        // The wings flap gently at 6 rad/s while hovering and beat at ±40° at 10 rad/s in flight.
        float flap = t < FLY ? 10 * (float) Math.sin(t * 6) : 40 * (float) Math.sin(t * 10);
        push(ms, cam, c, face);
        // Only half of the climb angle is applied, so the crane tilts less than its path.
        ms.method_22907(class_7833.field_40714.rotationDegrees(pitch * 0.5f));
        // The scale pops to 1.6 within 0.3 s, then shrinks to 1.6·0.6 = 0.96 by GONE.
        float scale = 1.6f * pop * (1f - 0.4f * Ease.range(t, FLY, GONE));
        ms.method_22905(scale, scale, scale);
        MeshModel mesh = model("crane");
        mpart(ms, buffers, mesh, "body", light, alpha, null);
        // The wings are mirror images, each turned by 20° plus the flap.
        mpart(ms, buffers, mesh, "wing_n", light, alpha,
                m -> m.method_22907(class_7833.field_40718.rotationDegrees(-(20 + flap))));
        mpart(ms, buffers, mesh, "wing_p", light, alpha,
                m -> m.method_22907(class_7833.field_40718.rotationDegrees(20 + flap)));
        ms.method_22909();

    }
}
