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
import net.minecraft.class_7833;

/**
 * THE CONSTELLATION — the victim rises with arms spread and starts to glow; twelve stars ignite
 * over the body from head to feet; the body fades, the stars lift into the sky above, then lines
 * draw between them and the whole constellation dims away.
 */
public final class ConstellationAnimation extends PropAnimation {
    private static final float DURATION = 6.2f;
    /**
     * BODY_OUT equals UP, so the body has fully faded just as the stars begin to lift.
     */
    private static final float RISE = 0.3f, RISEN = 1.6f, STARS = 1.8f, BODY_OUT = 2.6f, UP = 2.6f, UPPED = 4.0f;
    private static final float LINES = 3.6f, LINED = 4.4f, FADE = 5.2f;
    private static final double LIFT = 2.4, SKY = 9.5, SCALE = 2.6; // rise height, sky height, sky figure scale

    // local-space star points (x right, y up from the feet) and the links between them
    private static final double[][] PTS = {
        {0, 1.78}, {0, 1.45},                       // 0 head, 1 neck
        {0.38, 1.42}, {-0.38, 1.42},                // 2,3 shoulders
        {1.0, 1.42}, {-1.0, 1.42},                  // 4,5 hands (arms out)
        {0, 1.10}, {0, 0.78},                       // 6 waist, 7 hips
        {0.16, 0.40}, {-0.16, 0.40},                // 8,9 knees
        {0.16, 0.02}, {-0.16, 0.02}};               // 10,11 feet
    private static final int[][] LINKS = {
        {0, 1}, {1, 2}, {1, 3}, {2, 4}, {3, 5}, {1, 6}, {6, 7}, {7, 8}, {8, 10}, {7, 9}, {9, 11}};

    public ConstellationAnimation(VictimSnapshot snapshot) { super(snapshot); }

    @Override public float duration() { return DURATION; }

    /** World position of star i at time t: riding the rising body, then moving up to its place in the sky. */
    private class_243 star(int i, float t) {
        double[] p = PTS[i];
        // Uses the same eased lift as the body in render, so the stars stay pinned to the rising
        // doll.
        class_243 onBody = world(V.method_1031(0, LIFT * Ease.inOutCubic(Ease.range(t, RISE, RISEN)), 0), p[0], p[1], 0);
        // Subtracting 0.9 centres the figure on SKY: the head (1.78) lands 2.288 above it and the
        // feet (0.02) 2.288 below.
        class_243 inSky = world(V.method_1031(0, SKY, 0), p[0] * SCALE, (p[1] - 0.9) * SCALE, 0);
        // Star i leaves at 2.6 + 0.03·i (the last at 2.93 s), but all of them reach the sky at
        // UPPED.
        float k = Ease.inOutCubic(Ease.range(t, UP + i * 0.03f, UPPED)); // stars don't arrive in unison
        return onBody.method_35590(inSky, k);
    }

    @Override protected void onTick(float prev, float t) {
        if (crossed(prev, t, RISE)) FX.sound(V, class_3417.field_14703, 1.2f, 1.4f);
        for (int i = 0; i < PTS.length; i++) {
            // Stars ignite 0.05 s apart, head first, from 1.8 to 2.35 s. Each chime is a step
            // higher in pitch, from 1.0 to 1.88.
            if (crossed(prev, t, STARS + i * 0.05f))
                FX.sound(V.method_1031(0, 3, 0), class_3417.field_26980, 1.0f, 1.0f + i * 0.08f);
        }
        if (t > RISE && t < BODY_OUT && every(prev, t, RISE, BODY_OUT, 0.10f))
            FX.burst(class_2398.field_11207, V.method_1031(0, 1 + LIFT * Ease.range(t, RISE, RISEN), 0), 2, 0.5, 0.02);
        if (crossed(prev, t, LINES)) FX.sound(V.method_1031(0, SKY, 0), class_3417.field_14891, 1.4f, 1.6f);
        if (t > UPPED && t < FADE && every(prev, t, UPPED, FADE, 0.4f))
            FX.sound(V.method_1031(0, SKY, 0), class_3417.field_26980, 0.6f, 1.8f);
    }

    @Override public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        float fade = 1f - Ease.range(t, FADE, DURATION);

        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float r = Ease.range(t, RISE, RISEN);
        p.rArmRoll = -82f * r;
        p.lArmRoll = 82f * r;          // arms spread wide
        p.headPitch = -20f * r;
        // the body goes fullbright with a pale blue tint, then fades out once the stars are lit
        float glowK = Ease.range(t, RISE, STARS);
        // The body fades out from 2.0 s until BODY_OUT at 2.6 s.
        float ba = 1f - Ease.range(t, STARS + 0.2f, BODY_OUT);
        // Fullbright from RISE onward. The tint goes to red 0.7 and green 0.85 while blue stays at
        // 1.
        body(stack, buffers, cam, V.method_1031(0, LIFT * Ease.inOutCubic(r), 0), yaw, p,
            glowK > 0 ? 0x00F000F0 : light(),
            Ease.lerp(1f, 0.7f, glowK), Ease.lerp(1f, 0.85f, glowK), 1, ba, null);

        class_4588 g = glow(buffers, WHITE);
        for (int i = 0; i < PTS.length; i++) {
            // Each star pops in over 0.25 s. outBack overshoots, so the star is briefly larger
            // than full size.
            float in = Ease.outBack(Ease.range(t, STARS + i * 0.05f, STARS + i * 0.05f + 0.25f));
            if (in <= 0.01f) continue;
            float tw = 0.75f + 0.25f * (float) Math.sin(t * 7f + i * 1.7); // the star twinkles in place
            class_243 at = star(i, t);
            float big = 1f + 1.2f * Ease.range(t, BODY_OUT, UPPED);        // grows as it rises into the sky
            // Each star spins at 90° per second, 30° out of phase with its neighbour.
            push(stack, cam, at, t * 90f + i * 30);
            stack.method_22907(class_7833.field_40714.rotationDegrees(45f));
            stack.method_22907(class_7833.field_40718.rotationDegrees(45f)); // diamond
            // The inner push keeps the mesh scale off the halo sphere drawn after it. The two pops
            // unwind the inner push, then the outer one.
            stack.method_22903();
            float ss = 0.55f * in * big * tw;
            stack.method_22905(ss, ss, ss);
            mpart(stack, buffers, model("star"), "star", 0x00F000F0, 1, 1, 1, fade, true, null);
            stack.method_22909();
            // The lines below draw with g, which holds the consumer fetched for the last visible
            // star.
            g = glow(buffers, WHITE);
            Prims.sphere(stack, g, 0.16f * in * big * tw, 0x00F000F0, 170, 190, 255, Math.round(70 * fade));
            stack.method_22909();
        }

        // Lines draw between the linked stars.
        float la = Ease.range(t, LINES, LINED) * fade;
        if (la > 0.01f) {
            for (int[] l : LINKS) {
                class_243 a = star(l[0], t), c = star(l[1], t);
                // Each line grows from its first star toward its second over LINES..LINED, on the
                // same ramp as its alpha.
                class_243 mid = a.method_35590(c, Ease.range(t, LINES, LINED)); // the line draws itself
                Prims.ribbon(stack, g, new class_243[]{a, mid}, cam, 0.025f, 0x00F000F0,
                    190, 205, 255, Math.round(170 * la));
            }
        }
    }
}
