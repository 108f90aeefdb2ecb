package dev.aldanix.anim.weed;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/** The Tumbleweed effect: the victim drops stiff like a dropped plank
 *  (not ragdoll), a tumbleweed rolls across bouncing along the ground, and a
 *  cartoon trombone wah-wah plays as it goes. Duration is 6.5 s. */
public final class TumbleweedAnimation extends CinematicAnimation {
    private static final float DURATION = 6.5f;
    /**
     * The weed rolls from 1.2 s to 5.4 s and covers 26 blocks (-13 to 13), about 6.2 blocks per
     * second.
     */
    private static final float ROLL_IN = 1.2f, ROLL_OUT = 5.4f;
    private static final float TROMBONE = 3.4f;   // "waaaaa-waaa-wa-wah" phrase
    private static final float FADE = 5.8f;
    private static final double START_X = -13, END_X = 13;
    private static final double RADIUS = 0.5;

    private final MeshModel weed = ModelRegistry.get("tumbleweed");

    public TumbleweedAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    // straight travel from one side to the other during the roll window
    private double weedX(float t) { return Ease.lerp((float) START_X, (float) END_X, Ease.range(t, ROLL_IN, ROLL_OUT)); }

    // resting height plus bounces, with an extra hop as it passes the victim
    private double weedY(float t) {
        double x = weedX(t);
        // A bounce of up to 0.45 rides on the resting height. Within 1.2 blocks of the victim an
        // extra hop of up to 0.35 is added. At x = 0 the bounce term is 0, so y = 0.5 + 0.35 =
        // 0.85.
        return RADIUS + Math.abs(Math.sin(x * 1.1)) * 0.45 + Math.max(0, 1 - Math.abs(x) / 1.2) * 0.35;
    }

    @Override
    protected void onTick(float prev, float t) {
        // 0.55 s is the moment the stiff fall in render reaches -90°, so the landing sounds and
        // debris line up with it.
        if (crossed(prev, t, 0.55f)) { // the flatten landing
            FX.sound(V, class_3417.field_15047, 1.2f, 0.7f);
            FX.sound(V, class_3417.field_14778, 1f, 0.8f);
            FX.burst(FX.groundDebris(V), V.method_1031(0, 0.1, 0).method_1019(away.method_1021(0.9)), 10, 0.5, 0.06);
        }
        if (crossed(prev, t, 0.9f))
            FX.sound(V, class_3417.field_14572, 0.25f, 0.5f);
        if (t > 0.9f && t < ROLL_OUT && every(prev, t, 0.9f, ROLL_OUT, 0.08f))
            FX.one(class_2398.field_23956, world(V, -6 + FX.RNG.method_43058() * 3, .15 + FX.RNG.method_43058() * .4,
                    (FX.RNG.method_43058() - .5) * 6), world(class_243.field_1353, .25, 0, 0));
        if (t > ROLL_IN && t < ROLL_OUT) {
            double x = weedX(t), y = weedY(t);
            // Debris puffs only when the weed is within 0.06 of resting height, which is near the
            // bottom of a bounce.
            if (y < .56 && every(prev, t, ROLL_IN, ROLL_OUT, 0.1f))
                FX.burst(FX.groundDebris(V), world(V, x, .05, -0.4), 3, .2, .03);
        }
        // the trombone wah-wah (real sounds, pitched to the notes)
        float[] pitch = {0.70f, 0.66f, 0.62f, 0.50f};
        for (int i = 0; i < 4; i++) {
            // Notes start at 3.4, 3.82, 4.24 and 4.66 s. The last note repeats at 4.88 and 5.10 s,
            // 3% and 6% lower.
            float at = TROMBONE + i * 0.42f;
            if (crossed(prev, t, at))
                FX.sound(V, class_3417.field_18310, 1.4f, pitch[i]);
            if (i == 3 && crossed(prev, t, at + 0.22f))       // the "wa(h)" bends a bit lower
                FX.sound(V, class_3417.field_18310, 1.2f, pitch[i] * 0.97f);
            if (i == 3 && crossed(prev, t, at + 0.44f))
                FX.sound(V, class_3417.field_18310, 1.0f, pitch[i] * 0.94f);
        }
    }

    @Override
    public void render(class_4587 pose, class_4597 buffers, class_243 cam, float t) {
        int light = FX.lightAt(V.method_1031(0, 1, 0));
        // Stays at 1 until 5.8 s, then drops to 0 at the 6.5 s end.
        float fade = 1f - Ease.range(t, FADE, DURATION);

        // The victim drops stiff like a dropped plank: the whole body falls over
        // as one piece, with a small bounce after it lands.
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float fall = Ease.inQuad(Ease.range(t, .05f, .55f));   // stiff like a dropped plank, NOT ragdoll
        // A half sine between 0.55 and 0.75 s lifts the body back up by at most 6°.
        float bounce = (float) Math.sin(Math.PI * Ease.range(t, .55f, .75f)) * 6;
        p.rootPitch = -90f * fall + bounce;
        doll(pose, buffers, cam, V, yaw, p, light, 1, 1, 1, fade);

        if (t > ROLL_IN && t < ROLL_OUT) {
            double x = weedX(t), y = weedY(t);
            class_243 w = world(V, x, y, -0.45);
            // Rolling distance over radius, in radians, keeps the spin matched to travel so the
            // weed does not slide. The full 26 blocks gives 52 rad, about 2979°.
            float spin = (float) Math.toDegrees((x - START_X) / RADIUS);   // rolling distance / radius
            // Rises from 0 to 1 over the first 0.3 s of the roll and falls back over the last 0.3
            // s, so the weed does not pop in or out.
            float in = Ease.range(t, ROLL_IN, ROLL_IN + 0.3f) * (1 - Ease.range(t, ROLL_OUT - 0.3f, ROLL_OUT));
            class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(weed.texture));
            // Push and pop must pair, or the weed transforms would leak into later rendering.
            pose.method_22903();
            pose.method_22904(w.field_1352 - cam.field_1352, w.field_1351 - cam.field_1351, w.field_1350 - cam.field_1350);
            pose.method_22907(class_7833.field_40716.rotationDegrees(yaw));
            pose.method_22907(class_7833.field_40718.rotationDegrees(-spin));      // tumbling
            pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.2f)); // wobble
            part(pose, vc, weed, "weed", light, in, null);
            pose.method_22909();
        }
    }
}
