/*
 * Drives a timed falling-piano scene, with all timing read from the elapsed time t. onTick fires
 * sounds and particles as t passes fixed marks, and render rebuilds the whole scene each frame
 * from t alone. Before IMPACT, render draws a growing shadow, the doll looking up and raising an
 * arm, and the piano dropping from DROP_H. After IMPACT it draws the tilted case, the lid arcing
 * away, the legs thrown outward, the keys flying on precomputed velocities and a twitching leg,
 * all fading out over the last 0.8 s.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_7833;

/**
 * FALLING PIANO. The victim looks up, the piano drops on its legs, shatters,
 * the keys bounce out, then the body lies twitching under the wreck and fades.
 */
public final class PianoAnimation extends PropAnimation {
    /**
     * Times in seconds along t: FALL..IMPACT is the drop window, and TWITCH starts the leg spasm
     * and its sounds.
     */
    private static final float DURATION = 6.0f, FALL = 0.60f, IMPACT = 1.40f, TWITCH = 2.0f;
    private static final double DROP_H = 26.0;
    private static final int BLACK = 0x15131A, KEY_W = 0xF2EEE4, KEY_B = 0x0C0B0E, WOODLEG = 0x221E26;

    /**
     * Holds one launch velocity per key, fixed at construction so every frame replays the same
     * arcs; its length sets how many keys render after impact.
     */
    private final class_243[] keyVel = new class_243[14];

    public PianoAnimation(VictimSnapshot v) {
        super(v);
        // The seed comes from the uuid's low bits, so a given victim always gets the same scatter.
        // The −0.5 centres x and z on zero, and y always adds a 3.0 upward kick plus up to three
        // times the draw.
        class_5819 rng = class_5819.method_43049(v.uuid().getLeastSignificantBits() ^ 0x37L);
        for (int i = 0; i < keyVel.length; i++)
            keyVel[i] = new class_243((rng.method_43058() - 0.5) * 5.0, 3.0 + rng.method_43058() * 3.0, (rng.method_43058() - 0.5) * 5.0);
    }

    @Override public float duration() { return DURATION; }

    @Override
    protected void onTick(float prev, float t) {
        // Whistles every 0.07 s from 0.15 s until just before impact, with pitch sliding from 2.0
        // toward 0.6 as t nears IMPACT.
        if (every(prev, t, 0.15f, IMPACT - 0.05f, 0.07f)) // descending whistle
            FX.sound(V.method_1031(0, 4, 0), class_3417.field_14989, 0.9f, Ease.lerp(2.0f, 0.6f, Ease.range(t, 0.15f, IMPACT)));
        // The test checks for a crossing between prev and t rather than t == IMPACT, because frame
        // times rarely land exactly on the mark.
        if (crossed(prev, t, IMPACT)) {
            // Four crash hits are stacked at slightly different pitches.
            for (float p : new float[]{0.5f, 0.6f, 0.71f, 0.53f}) FX.sound(V, class_3417.field_15114, 2f, p);
            FX.sound(V, class_3417.field_14624, 2f, 0.5f);
            FX.sound(V, class_3417.field_15215, 2f, 0.5f);
            FX.sound(V, class_3417.field_15152, 0.8f, 0.8f);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 2.2, 40, 0.06);
            FX.burst(new class_2388(class_2398.field_11217, class_2246.field_10075.method_9564()), V.method_1031(0, 0.8, 0), 60, 1.0, 0.3);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 1.8, 40, 0.3);
        }
        if (crossed(prev, t, TWITCH)) FX.sound(V, class_3417.field_15114, 1.2f, 0.5f);
        // Repeats a quieter hit every 0.6 s between TWITCH and 4.5 s, matching the window in which
        // render animates the leg.
        if (t > TWITCH && t < 4.5f && every(prev, t, TWITCH, 4.5f, 0.6f)) FX.sound(V, class_3417.field_14624, 0.6f, 1.2f);
    }

    private void pianoBody(class_4587 s, class_4597 b, int light, float a) {
        mpart(s, b, model("piano"), "case", light, a, null);
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        // fade stays 1 until t = 5.2, then falls to 0 at DURATION = 6.0.
        float fade = 1f - Ease.range(t, DURATION - 0.8f, DURATION);
        lit(b, NOISE);

        // This branch returns early, so the wreck is never drawn alongside the falling piano.
        if (t < IMPACT) {
            // The shadow grows from nothing at t = 0.1 to full size (2.4 by 1.7) at IMPACT.
            float sh = Ease.range(t, 0.1f, IMPACT) ;
            push(s, cam, V.method_1031(0, 0.015, 0), yaw);
            box(s, lit(b, WHITE), -1.2f * sh, 0, -0.8f * sh, 1.2f * sh, 0.001f, 0.9f * sh, light, 0, 0.6f * sh);
            s.method_22909();

            PlayerDoll.Pose p = new PlayerDoll.Pose();
            p.headPitch = -50f * Ease.range(t, 0.3f, 0.7f);
            p.rArmPitch = -170f * Ease.range(t, 1.0999999f, IMPACT);
            body(s, b, cam, V, yaw, p, light, 1, 1, 1, 1f, null);

            // inQuad accelerates the drop toward the end; if it is the usual square, t = 1.0 is
            // halfway through FALL..IMPACT and gives y = 26 × 0.75 = 19.5.
            double y = DROP_H * (1f - Ease.inQuad(Ease.range(t, FALL, IMPACT)));
            // The piano appears at 0.55, just before FALL, so it already hangs at DROP_H when the
            // descent starts.
            if (t > 0.55f) {
                // An extra 20° of yaw unwinds to 0 by impact.
                push(s, cam, V.method_1031(0, y, 0), yaw + 20f * (1f - Ease.range(t, FALL, IMPACT)));
                MeshModel pm = model("piano");
                pianoBody(s, b, light, 1f);
                mpart(s, b, pm, "lid", light, 1f, null);
                for (float[] lp : new float[][]{{-1.1f, 0.45f}, {1.1f, 0.45f}, {-0.8f, -0.6f}}) {
                    s.method_22903(); s.method_46416(lp[0], 0.35f, lp[1]);
                    mpart(s, b, pm, "leg", light, 1f, null);
                    s.method_22909();
                }
                s.method_22909();
            }
            return;
        }

        // dt is the time since impact, and it drives every piece of wreck motion below.
        float dt = t - IMPACT;
        push(s, cam, V, yaw + 20f);
        MeshModel pm = model("piano");

        // Smashed body tilted on the ground
        s.method_22903();
        s.method_46416(0, -0.68f, 0);
        s.method_22907(class_7833.field_40718.rotationDegrees(-8f));
        pianoBody(s, b, light, fade);
        s.method_22909();

        // Lid flips off in an arc and lands beside the body
        float lidK = Ease.outCubic(Ease.range(dt, 0f, 0.6f));
        s.method_22903();
        // The lid slides 1.8 sideways, and sin(π·lidK) lifts it up to 1.2 mid-flight. Its height
        // runs from −0.67 at lidK 0 to −1.22 at lidK 1.
        s.method_46416(1.8f * lidK, 0.6f + 1.2f * (float) Math.sin(Math.PI * lidK) - 0.55f * lidK - 1.27f, 0.3f);
        mpart(s, b, pm, "lid", light, fade, st -> st.method_22907(class_7833.field_40718.rotationDegrees(-200f * lidK)));
        s.method_22909();
        for (int i = 0; i < 3; i++) {
            // k does not depend on i, so all three legs fly out in step.
            float k = Ease.outCubic(Ease.range(dt, 0f, 0.5f));
            s.method_22903();
            // i − 1 spreads the legs to x = −1.6, 0 and +1.6, and only the middle leg goes back,
            // to z −1.4.
            s.method_46416((i - 1) * 1.6f * k, 0.08f, (i == 1 ? -1.4f : 1.0f) * k);
            s.method_22907(class_7833.field_40714.rotationDegrees(90f * k));
            s.method_22907(class_7833.field_40718.rotationDegrees(i * 60 * k));
            mpart(s, b, pm, "leg", light, fade, null);
            s.method_22909();
        }

        // Keys: per-key ballistics with spin and fade
        for (int i = 0; i < keyVel.length; i++) {
            // Capping kt at 0.9 freezes each key where it is after 0.9 s.
            float kt = Math.min(dt, 0.9f);
            class_243 kv = keyVel[i];
            // Height follows 1 + vy·kt − 4.9·kt². With vy = 3 at kt = 0.9 this gives −0.27, which
            // the clamp raises to 0.03 so the key rests just above ground.
            double ky = 1.0 + kv.field_1351 * kt - 4.9 * kt * kt;
            if (ky < 0.03) ky = 0.03;
            s.method_22903();
            // Horizontal travel is halved relative to the launch velocity.
            s.method_22904(kv.field_1352 * kt * 0.5, ky, kv.field_1350 * kt * 0.5);
            s.method_22907(class_7833.field_40716.rotationDegrees(i * 47));
            s.method_22907(class_7833.field_40714.rotationDegrees(kt * 700f));
            // Every third key (0, 3, 6, 9, 12: five of fourteen) is drawn in the dark tint.
            if (i % 3 == 0)
                mpart(s, b, pm, "key", light, 0.12f, 0.12f, 0.14f, fade, false, null);
            else
                mpart(s, b, pm, "key", light, fade, null);
            s.method_22909();
        }
        s.method_22909();

        // Twitching leg poking out from under the wreck
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        p.hide = 0b111110;
        // The leg rests at −25° and only kicks on the positive half of a sine at 9 rad/s. The kick
        // reaches up to 12°, and its amplitude shrinks to 0 by t = 4.5.
        p.rLegPitch = -25f + (t > TWITCH ?
                12f * (float) Math.max(0, Math.sin((t - TWITCH) * 9f)) * (1f - Ease.range(t, TWITCH, 4.5f)) : 0f);
        // The body is shifted 1.55 and rotated −90° so it lies flat under the wreck.
        body(s, b, cam, V, yaw, p, light, 1, 1, 1, fade, st -> {
            st.method_22904(0, 0.1, 1.55);
            st.method_22907(class_7833.field_40714.rotationDegrees(-90f));
        });
    }
}
