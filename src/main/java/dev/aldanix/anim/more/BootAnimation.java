/*
 * Plays a timed stomp on the victim: onTick fires one-shot sounds and ground particles as t
 * crosses each timeline mark, while render redraws the whole scene for any t from the same
 * constants. Before STOMP the victim stands and reacts; from STOMP on it is a flattened doll over
 * a fading print. The boot is drawn only between 0.65 and GONE.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.PlayerDoll;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * Boot — the victim looks up and panics, a giant boot stomps them flat,
 * grinds on the spot, then lifts away leaving a print.
 */
public final class BootAnimation extends PropAnimation {
    /**
     * Timeline marks in seconds: the boot starts falling at FALL, lands at STOMP, starts lifting
     * at LIFT and is gone by GONE, and DURATION is the full length reported by duration().
     */
    private static final float DURATION = 5.6f;
    private static final float FALL = 0.70f;
    private static final float STOMP = 1.25f;
    private static final float LIFT = 2.6f;
    private static final float GONE = 3.4f;
    private static final int SOLE = 0x2A2220;
    private static final int LEATHER = 0x6B4226;
    private static final int LEATHER_D = 0x4E2F1A;
    private static final int LACE = 0xE8DCC0;

    public BootAnimation(VictimSnapshot v) {
        super(v);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    /**
     * The height drops from 30 to 0 as eased progress runs from FALL to STOMP, so contact lines up
     * with the STOMP sounds, then climbs back from 0 to 30 between LIFT and GONE.
     */
    private double bootY(float t) {
        if (t < STOMP) {
            float k = Ease.inQuad(Ease.range(t, FALL, STOMP));
            return 30 * (1 - k);
        }
        return 30 * Ease.inQuad(Ease.range(t, LIFT, GONE));
    }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, 0.2f)) {
            FX.sound(V, class_3417.field_14733, 0.6f, 0.5f);
        }
        if (crossed(prev, t, FALL)) {
            FX.sound(V, class_3417.field_14572, 0.8f, 1.3f);
        }
        if (crossed(prev, t, STOMP)) {
            FX.sound(V, class_3417.field_15152, 1.6f, 0.4f);
            FX.sound(V, class_3417.field_14794, 2.0f, 0.5f);
            FX.sound(V, class_3417.field_15095, 1.4f, 0.5f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 2.6, 90, 0.4);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 3.2, 50, 0.06);
        }
        // The grind sound repeats in 0.3 s steps from 1.55, which is STOMP + 0.3, to LIFT, the
        // same window in which render twists the boot.
        if (t > 1.55f && t < LIFT && every(prev, t, 1.55f, LIFT, 0.3f)) {
            FX.sound(V, class_3417.field_14798, 1.4f, 0.5f);
        }
        if (crossed(prev, t, LIFT)) {
            FX.sound(V, class_3417.field_15095, 1.0f, 0.7f);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float fade = 1 - Ease.range(t, DURATION - 1.0f, DURATION);
        // Shadow strength grows from 0.1 to STOMP and is forced to zero afterwards, so the dark
        // shadow hands over to the brown print at the moment of impact.
        float sh = Ease.range(t, 0.1f, STOMP) * (t < STOMP ? 1 : 0);
        float print = t >= STOMP ? fade : 0f;
        if (sh > 0.01f || print > 0.01f) {
            push(s, cam, V.method_1031(0, 0.015, 0), yaw);
            class_4588 d = lit(b, WHITE);
            // While the shadow shows, it grows from 30% to full size (k = 0.3 + 0.7 * sh, so sh
            // 0.5 gives 0.65), and the print always uses full size. The two thin boxes are the
            // sole and the heel.
            float k = sh > 0 ? 0.3f + 0.7f * sh : 1;
            int col = sh > 0 ? 0x000000 : 0x2E2218;
            float a = sh > 0 ? 0.6f * sh : 0.75f * print;
            box(s, d, -1.1f * k, 0, -1.6f * k, 1.1f * k, 0.001f, 1.2f * k, light, col, a);
            box(s, d, -0.9f * k, 0, 1.4f * k, 0.9f * k, 0.001f, 2.4f * k, light, col, a);
            s.method_22909();
        }
        if (t < STOMP) {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            float look = Ease.range(t, 0.3f, FALL);
            float panic = Ease.range(t, STOMP - 0.35f, STOMP);
            p.headPitch = -55 * look;
            p.rArmPitch = Ease.lerp(0, -170, panic);
            p.lArmPitch = Ease.lerp(0, -165, panic);
            body(s, b, cam, V, yaw, p, light, 1, 1, 1, 1, null);
        } else {
            PlayerDoll.Pose p = new PlayerDoll.Pose();
            p.rArmRoll = -30;
            p.lArmRoll = 30;
            p.rLegRoll = -12;
            p.lLegRoll = 12;
            // This is the flattened doll after impact: it is offset, squashed to a tenth of its
            // height with x and z widened, then rotated -90 degrees.
            body(s, b, cam, V, yaw, p, light, 1, 1, 1, fade, st -> {
                st.method_22904(0, 0.02, 0.92);
                st.method_22905(1.45f, 0.10f, 1.15f);
                st.method_22907(class_7833.field_40714.rotationDegrees(-90));
            });
        }
        double y = bootY(t);
        if (t > 0.65f && t < GONE) {
            // From 0.3 s after impact until LIFT, the boot twists up to 6 degrees either way. For
            // the first 0.25 s after impact it squashes to 90% height at the midpoint.
            float grind = t > STOMP + 0.3f && t < LIFT ? (float) Math.sin((t - STOMP) * 7) * 6 : 0;
            float squash = t > STOMP && t < STOMP + 0.25f
                    ? 1 - 0.1f * (float) Math.sin(Math.PI * Ease.range(t, STOMP, STOMP + 0.25f)) : 1;
            push(s, cam, V.method_1031(0, y, 0), yaw + grind);
            s.method_22905(1, squash, 1);
            mpart(s, b, model("boot"), "boot", light, 1, null);
            s.method_22909();
        }
    }
}
