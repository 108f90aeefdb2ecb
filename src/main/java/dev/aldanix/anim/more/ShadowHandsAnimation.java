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
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * ShadowHands — long hands rise from the ground around you, then grab and drag
 * you under. A dark pool spreads first as warning, then the writhing arms emerge
 * from a ring, wrap around you, and pull you down through the floor.
 */
public final class ShadowHandsAnimation extends PropAnimation {

    /**
     * Timeline in seconds. Hands are staggered from REACH, so the last one is fully risen at 2.2,
     * the same moment as PULL.
     */
    private static final float DURATION = 6.0f;
    private static final float POOL = 0.1f;       // warning pool spreads
    private static final float REACH = 0.6f;      // hands begin to rise
    private static final float GRAB = 2.0f;       // hands meet the victim
    private static final float PULL = 2.2f;      // begin dragging
    private static final float PULLED = 3.4f;    // fully under
    private static final float CLOSE = 3.6f;      // hands close over the gap

    private static final int N = 10;
    private static final int SHADE = 0x0C0814, EDGE = 0x2A1640;

    public ShadowHandsAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    private float pool(float t) {
        // The pool spreads over POOL..REACH (0.1 to 0.6 s) and shrinks again over CLOSE..CLOSE+1
        // (3.6 to 4.6 s), after the victim is gone.
        return Ease.outCubic(Ease.range(t, POOL, REACH)) * (1f - Ease.inCubic(Ease.range(t, CLOSE, CLOSE + 1f)));
    }

    /** Victim's drop below the ground. */
    private double sink(float t) {
        // Quadratic ease-in, so the drag starts slow and ends 2.4 blocks down at PULLED.
        return -2.4 * Ease.inQuad(Ease.range(t, PULL, PULLED));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, POOL)) FX.sound(V, class_3417.field_37357, 1.4f, 0.5f);
        if (crossed(prev, t, REACH)) FX.sound(V, class_3417.field_38067, 0.9f, 1.3f);
        // The time window and every() together fire two ground rings every 0.08 s while the pool
        // is visible.
        if (t > POOL && t < CLOSE && every(prev, t, POOL, CLOSE, 0.08f)) {
            FX.ring(class_2398.field_11233, V.method_1031(0, 0.05, 0), 1.3, 3, 0.03);
            FX.ring(class_2398.field_23190, V.method_1031(0, 0.05, 0), 1.2, 3, 0.05);
        }
        if (crossed(prev, t, GRAB)) {
            FX.sound(V, class_3417.field_15115, 1.0f, 0.7f);   // earthquake grab
            FX.sound(V, class_3417.field_37364, 1.4f, 0.6f);
        }
        // Repeats the gurgle every 0.3 s only while the victim is being dragged.
        if (t > PULL && t < PULLED && every(prev, t, PULL, PULLED, 0.3f))
            FX.sound(V, class_3417.field_37357, 1.2f, 0.5f);
        if (crossed(prev, t, PULLED)) FX.sound(V, class_3417.field_38066, 1.2f, 1.0f);
    }

    @Override
    public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int light = light();

        // Dark warning pool — concentric discs spreading over the ground.
        float p = pool(t);
        // Skips the decals while the pool is effectively zero, before it appears and after it
        // closes.
        if (p > 0.01f) {
            // The 0.015 lift keeps the decals from z-fighting with the ground.
            push(ms, cam, V.method_1031(0, 0.015, 0), yaw);
            class_4588 flat = lit(vc, WHITE);
            decal(ms, flat, 1.7f * p, light, EDGE, 0.75f);
            // Rotations accumulate with no push between them (45°, then 67°), so the three discs
            // are staggered. They shrink 1.7, 1.55, 1.35, leaving the EDGE colour as a rim.
            ms.method_22907(class_7833.field_40716.rotationDegrees(45));
            decal(ms, flat, 1.55f * p, light, SHADE, 0.92f);
            ms.method_22907(class_7833.field_40716.rotationDegrees(22));
            decal(ms, flat, 1.35f * p, light, SHADE, 0.95f);
            ms.method_22909();
        }

        // Scared victim struggling against the grab.
        PlayerDoll.Pose scared = new PlayerDoll.Pose();
        float squirm = Ease.range(t, REACH, GRAB);
        scared.headPitch = 30f * squirm;
        scared.rArmPitch = -60f * squirm + 20f * (float) Math.sin(t * 9f);
        scared.lArmPitch = -50f * squirm - 20f * (float) Math.sin(t * 8f);
        // After the grab, the squirm pose is replaced by arms thrown overhead and the head tipped
        // back.
        if (t > GRAB) { scared.rArmPitch = -170f; scared.lArmPitch = -165f; scared.headPitch = -40f; }

        // Victim sinks through the ground as the hands pull, fading out just before fully under.
        double sinkY = sink(t);
        // Alpha falls to 0 over the last 0.3 s before PULLED (3.1 to 3.4 s).
        body(ms, vc, cam, V.method_1031(0, sinkY, 0), yaw, scared, light, 1f, 1f, 1f, 1f - Ease.range(t, PULLED - 0.3f, PULLED), null);

        // Long shadow hands erupt from a ring around the victim and converge.
        MeshModel hand = model("shadowarm");
        for (int i = 0; i < N; i++) {
            // Each hand starts 0.1 s after the previous one. Hand 9 starts at 1.5 s and is fully
            // up at 2.2 s.
            float delay = REACH + i * 0.1f;
            float rise = Ease.outCubic(Ease.range(t, delay, delay + 0.7f));
            // Hands that have not started rising are not drawn.
            if (rise <= 0.01f) continue;

            // 36° apart, offset by 0.3 rad.
            double ang = i * (Math.PI * 2 / N) + 0.3;    // 10 hands around the victim
            // The radius cycles 0.95, 1.15, 1.35 so the ring looks uneven.
            double out = 0.95 + (i % 3) * 0.2;
            double hx = Math.cos(ang) * out, hz = Math.sin(ang) * out;
            class_243 base = V.method_1031(hx, 0, hz);

            // Starts 1.3 blocks below ground (0.3 - 1.6) and adds sinkY, so the hands go under
            // with the victim.
            double emergeY = sinkY + 0.3 * (1f - rise) - 1.6 * (1f - rise);  // rise from underground
            float lean = 25f + 20f * Ease.range(t, GRAB - 0.4f, GRAB);       // lean in to grab the victim
            float grip = Ease.range(t, GRAB - 0.2f, GRAB);                 // clench on contact

            // face the victim
            float faceVictim = (float) Math.toDegrees(Math.atan2(V.field_1352 - base.field_1352, V.field_1350 - base.field_1350));
            push(ms, cam, base.method_1031(0, emergeY, 0), faceVictim);
            // The `+ i` phase keeps the hands from swaying in unison.
            ms.method_22907(class_7833.field_40714.rotationDegrees(lean + 8f * (float) Math.sin(t * 5f + i)));
            float stretch = 1.0f + (i % 2) * 0.35f;
            // The stretch scale is isolated so it applies to the upper arm only.
            ms.method_22903();
            ms.method_22905(1f, stretch, 1f);
            mpart(ms, vc, hand, "upper", light, 1f, null);
            ms.method_22909();
            // Moves to the end of the scaled upper arm so the forearm stays attached for either
            // length.
            ms.method_46416(0, stretch, 0);
            ms.method_22907(class_7833.field_40714.rotationDegrees(30f + 25f * grip));
            mpart(ms, vc, hand, "fore", light, 1f, null);
            ms.method_46416(0, 0.75f, 0);
            mpart(ms, vc, hand, "palm", light, 1f, null);
            for (int f = 0; f < 4; f++) {
                ms.method_22903();
                // Four fingers spread evenly across the palm, from x = -0.1 to about 0.1.
                ms.method_46416(-0.1f + f * 0.067f, 0.2f, 0);
                ms.method_22907(class_7833.field_40714.rotationDegrees(70f * grip));
                mpart(ms, vc, hand, "finger", light, 1f, null);
                ms.method_22909();
            }
            // Balances the push() at the hand's base.
            ms.method_22909();
        }
    }
}
