/*
 * Plays an earthquake kill in which the victim drops through a ground crack that opens and then
 * shuts. gap(t) is the shared width curve: render uses it to widen the dark crack strip and push
 * the rows of slabs apart. onTick fires rumble, crack, open and slam cues at the same phase
 * constants. The victim doll shakes sideways until 3.1 s, sinks as it falls in, and fades out
 * between 2.0 and 2.3 s.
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
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/**
 * The earthquake kill. The ground shakes and cracks open beneath the victim, {@code quakeslab}
 * models tilt up on both sides of the fissure, the victim sways and falls in, and the crack slams shut.
 */
public final class EarthquakeAnimation extends PropAnimation {

    private static final float DURATION = 6.0f;
    /**
     * Phase times are in seconds. The crack lengthens from CRACK to OPEN, opens by OPENED, and
     * closes between SHUT and SHUT_END.
     */
    private static final float CRACK = 0.4f, OPEN = 1.3f, OPENED = 1.6f, SHUT = 2.6f, SHUT_END = 2.8f;

    public EarthquakeAnimation(VictimSnapshot v) {
        super(v);
    }

    @Override
    public float duration() {
        return DURATION;
    }

    private float gap(float t) {
        // Half-width factor: 0.75 times an opening curve from OPEN to OPENED, times one minus a
        // closing curve from SHUT to SHUT_END.
        return 0.75f * Ease.outBack(Ease.range(t, OPEN, OPENED)) * (1 - Ease.inExpo(Ease.range(t, SHUT, SHUT_END)));
    }

    @Override
    protected void onTick(float prev, float t) {
        // A rumble plays every 0.3 s until SHUT_END, each with a debris ring of radius 2.5 around
        // V.
        if (t < SHUT_END && every(prev, t, 0, SHUT_END, 0.3f)) {
            FX.sound(V, class_3417.field_38066, 1.4f, 0.5f + FX.RNG.method_43057() * 0.2f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.05, 0), 2.5, 16, 0.12);
        }
        if (crossed(prev, t, CRACK)) FX.sound(V, class_3417.field_28973, 1.6f, 0.5f);
        if (crossed(prev, t, OPEN)) {
            FX.sound(V, class_3417.field_15152, 1.2f, 0.5f);
            FX.sound(V, class_3417.field_15026, 1.6f, 0.5f);
            FX.fountain(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 50, 1.2, 0.5, 0.15);
        }
        if (crossed(prev, t, 1.5999999f)) FX.sound(V, class_3417.field_15115, 1.0f, 0.6f);
        if (crossed(prev, t, SHUT_END)) {
            FX.sound(V, class_3417.field_14833, 1.4f, 0.4f);
            FX.sound(V, class_3417.field_15152, 1.0f, 0.6f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 1.4, 60, 0.4);
            FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 2.2, 30, 0.05);
        }
    }

    @Override
    public void render(class_4587 s, class_4597 b, class_243 cam, float t) {
        int light = light();
        float fade = 1 - Ease.range(t, DURATION - 0.8f, DURATION);
        // Sideways shake of up to 0.04 at sin(50t), damped from SHUT_END to 3.1 s and zero after
        // that.
        float shake = t < 3.1f ? (float) Math.sin(t * 50) * 0.04f * (1 - Ease.range(t, SHUT_END, 3.1f)) : 0;

        // Dark crack in the ground, lengthening as it cracks and widening with the gap
        float g = gap(t), crack = Ease.outCubic(Ease.range(t, CRACK, OPEN));
        push(s, cam, V.method_1031(0, 0.015, 0), yaw);
        class_4588 dv = lit(b, WHITE);
        // The strip spans x from -(0.04 + 0.5g) to 0.04 + 0.5g and z from -3.5 crack to 3.5 crack.
        // At full gap 0.75 that is a half-width of 0.415 over a length of 7 blocks.
        box(s, dv, -0.04f - 0.5f * g, 0, -3.5f * crack, 0.04f + 0.5f * g, 0.001f, 3.5f * crack, light, 0x0A0606,
                Math.max(crack, 0) * fade);
        s.method_22909();

        // lip raises the slabs with the opening, then lowers them from 4.5 to 5.7 s under the
        // overall fade.
        float lip = Ease.range(t, OPEN, OPENED) * fade * (1 - Ease.range(t, 4.5f, 5.7f));
        if (lip > 0.01f) {
            push(s, cam, V, yaw);
            MeshModel slab = model("quakeslab");
            // Seven rows spaced 0.85 along the crack, each with one slab on each side (sd = -1 or
            // 1), for 14 slabs in all.
            for (int i = -3; i <= 3; i++)
                for (int sd = -1; sd <= 1; sd += 2) {
                    float x = sd * (0.06f + 0.5f * g);
                    // Height variety comes from floorMod(..., 5) / 4 in 0 to 1, so h ranges from
                    // 0.6 to 1.2 times lip. For i = 0 and sd = 1: 23 mod 5 = 3, giving 0.6 + 0.45
                    // = 1.05.
                    float h = (0.6f + 0.6f * Math.floorMod(i * 7 + sd * 3 + 20, 5) / 4f) * lip;
                    s.method_22903();
                    s.method_46416(x + sd * 0.18f, -0.18f + 0.12f * h, i * 0.85f);
                    // Each side tilts by 14 * lip degrees with opposite sign, so the two rows lean
                    // apart.
                    s.method_22907(class_7833.field_40718.rotationDegrees(-sd * 14 * lip));
                    // Fixed yaw jitter of -10 to 9 degrees per slab, taken from floorMod(i * 37 +
                    // sd * 11, 20) - 10.
                    s.method_22907(class_7833.field_40716.rotationDegrees(Math.floorMod(i * 37 + sd * 11, 20) - 10));
                    s.method_22905(1, h, 1);
                    mpart(s, b, slab, "slab", light, 1, null);
                    s.method_22909();
                }
            s.method_22909();
        }

        // Victim: planted, swaying, pitched in
        var p = new PlayerDoll.Pose();
        float wob = (float) Math.sin(t * 9) * 12 * Ease.range(t, 0, OPEN);
        p.rArmRoll = -30 - wob;
        p.lArmRoll = 30 - wob;
        p.bodyPitch = wob * 0.3f;
        p.headPitch = 20 * Ease.range(t, CRACK, OPEN);
        // The fall eases in from OPEN + 0.05 to OPEN + 1.0. Once it starts, the arms fling up and
        // the head tips back.
        float fall = Ease.inQuad(Ease.range(t, OPEN + 0.05f, OPEN + 1.0f));
        if (fall > 0) {
            p.rArmPitch = -170;
            p.lArmPitch = -165;
            p.rArmRoll = -15;
            p.lArmRoll = 15;
            p.headPitch = -40;
        }
        // The victim sinks up to 4.5 blocks into the fissure.
        double y = -4.5 * fall;
        body(s, b, cam, V.method_1031(shake, y, 0), yaw, p, light, 1, 1, 1, 1
                - Ease.range(t, 2.0f, 2.3f), null);
    }
}
