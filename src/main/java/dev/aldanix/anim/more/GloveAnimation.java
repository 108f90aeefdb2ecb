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

/** BOXING GLOVE. A jack-in-the-box rises out of the ground beside the victim and
 *  its spring-mounted glove punches him; he flies off into the distance, spinning
 *  and shrinking, and vanishes in a puff. The glove retracts and the box sinks
 *  back into the ground. */
public final class GloveAnimation extends PropAnimation {
    private static final float DUR = 5.6f;
    /**
     * Cue times, ascending. RETRACT is also used by ext, the spring bend and the retract sound.
     */
    private static final float BUDGE=0.3f, OPEN=0.6f, TENSE=1.3f, PUNCH=1.42f,
        RETRACT=2.0f, FLYEND=3.0f, SINK=3.4f;

    private final class_243 boxAt = world(V, -2.2, 0, 0); // box sits aimed at victim
    private final class_243 far = world(V, 26, 14, -6);

    public GloveAnimation(VictimSnapshot v) { super(v); }

    @Override public float duration() { return DUR; }

    /** glove extension factor along the spring */
    private float ext(float t) {
        // outBack overshoots past 1 during the 0.12 punch (1.3–1.42), then retracts over 2.0–2.5.
        return Ease.outBack(Ease.range(t,TENSE,PUNCH)) * (1f - Ease.inOutCubic(Ease.range(t,RETRACT,RETRACT+0.5f)));
    }

    private class_243 victimPos(float t) {
        // The victim stays in place until the glove connects.
        if (t < PUNCH) return V;
        float a = Ease.range(t, PUNCH, FLYEND);
        // Eases toward far while hopping on a sine arc; the hop peaks 4 higher at a=0.5 (t≈2.21).
        return V.method_35590(far, Ease.outCubic(a)).method_1031(0, 4*Math.sin(Math.PI*a), 0);
    }

    @Override protected void onTick(float prev, float t) {
        if (crossed(prev,t,BUDGE)) {
            FX.sound(boxAt, class_3417.field_14982, 1.2f, 1.2f);
            FX.sound(boxAt, class_3417.field_14793, 1f, 1.5f); // music bit
            FX.burst(class_2398.field_11203, boxAt.method_1031(0,0.5,0), 10, 0.4, 0.05);
        }
        // the box's little tune before the punch
        if (t>OPEN && t<TENSE && every(prev,t,OPEN,TENSE,0.18f))
            FX.sound(boxAt, class_3417.field_14793, 0.8f, 1.2f + (t-OPEN));
        if (crossed(prev,t,TENSE)) FX.sound(boxAt, class_3417.field_15134, 1.6f, 0.8f);
        if (crossed(prev,t,PUNCH)) {
            FX.sound(V, class_3417.field_14919, 2f, 0.6f);
            FX.sound(V, class_3417.field_14999, 1.6f, 0.6f);
            FX.burst(class_2398.field_11205, V.method_1031(0,1.2,0), 30, 0.3, 0.5);
            FX.burst(class_2398.field_11204, V.method_1031(0,1.2,0), 12, 0.3, 0.1);
        }
        // Trail puffs every 0.06 that follow the flying victim.
        if (t>PUNCH && t<FLYEND && every(prev,t,PUNCH,FLYEND,0.06f))
            FX.burst(class_2398.field_11204, victimPos(t).method_1031(0,1,0), 1, 0.1, 0);
        if (crossed(prev,t,FLYEND)) {
            FX.sound(far, class_3417.field_26980, 3f, 2f);
            FX.burst(class_2398.field_11248, far, 15, 0.3, 0.1);
        }
        if (crossed(prev,t,RETRACT)) FX.sound(boxAt, class_3417.field_15228, 1.2f, 0.8f);
    }

    @Override public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int l = light();
        // Pops up with overshoot over 0.1–0.3 and sinks over SINK..DUR-0.2 (3.4–5.4).
        float rise = Ease.outBack(Ease.range(t,BUDGE-0.2f,BUDGE)) * (1f-Ease.inCubic(Ease.range(t,SINK,DUR-0.2f)));
        float lidAmt = Ease.outBack(Ease.range(t,BUDGE,OPEN));
        float e = ext(t);
        // box oriented along the victim’s line
        class_243 toV = V.method_1020(boxAt); toV = new class_243(toV.field_1352,0,toV.field_1350);
        float byaw = yawFor(toV);
        // the box rises out of the ground and sinks back at the end
        float rideY = -1.0f*(1f-rise);
        push(ms, cam, boxAt.method_1031(0, rideY, 0), byaw);
        MeshModel bm = model("jackbox");
        mpart(ms, vc, bm, "box", l,1,null);
        mpart(ms, vc, bm, "lid", l,1, s -> s.method_22907(class_7833.field_40714.rotationDegrees(-120f*lidAmt)));
        // the SPRING: pops out with the lid and wobbles, tips over toward the
        // victim just before the punch and shoots the glove out, then stands
        // upright again once retracted
        float sheath = Ease.outBack(Ease.range(t, BUDGE, OPEN)); // peek out of the box lid
        // 15° wobble that decays to zero between OPEN and TENSE.
        float wobble = t < TENSE ? 15f*(float)Math.sin(t*12f)*(1f-Ease.range(t,OPEN,TENSE)) : 0f;
        ms.method_46416(0,0.9f,0);
        ms.method_22907(class_7833.field_40718.rotationDegrees(wobble));
        float bend = Ease.range(t, TENSE-0.15f, TENSE);
        // The 80° bend is held while the glove is out and cleared after RETRACT+0.5, when ext is
        // back to 0.
        ms.method_22907(class_7833.field_40714.rotationDegrees(80f*Math.max(bend, e > 0.01f ? 1f : 0f)
            * (t < RETRACT+0.5f ? 1 : 0)));
        // 0.5 when peeking; about 2.2 at full extension, more during the outBack overshoot.
        float len = 0.5f*sheath + 1.7f*e;
        int segs = 8;
        // Eight coils spaced evenly from 0 up to 7/8 of len; the glove sits at len.
        for (int i = 0; i < segs; i++) {
            float sy = len * i / segs;
            ms.method_22903();
            ms.method_46416(0, sy, 0);
            mpart(ms, vc, bm, "coil", l, sheath, null);
            ms.method_22909();
        }
        ms.method_46416(0, len, 0);
        mpart(ms, vc, bm, "glove", l, sheath, null);
        // Ends the push above, discarding the spring's translate and rotations before the victim
        // is drawn.
        ms.method_22909();

        // ---- victim: turns his head toward the box, then, once the glove
        // connects, flies off with limbs spread, spinning and shrinking ----
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        float arm = Ease.range(t,BUDGE,OPEN);
        // The head turns only until the punch.
        p.headYaw = 60f*arm*(t<PUNCH?1:0);
        p.rArmPitch = -30f*arm;
        float tum = Ease.range(t,PUNCH,FLYEND);
        if (t > PUNCH) { p.rArmRoll = -70f; p.lArmRoll = 70f; p.rLegPitch = 25f; p.lLegPitch = -25f; }
        // Alpha drops to 0 at FLYEND, together with the vanishing puff.
        body(ms, vc, cam, victimPos(t), yaw, p, l,1,1,1, t<FLYEND ? 1f : 0f,
            s -> { if (tum > 0f) {
                // -800° over PUNCH..FLYEND, about 2.2 turns, while scale falls from 1 to 0.5.
                pivot(s, 0.9f, class_7833.field_40718, -800f*tum);
                float rs = 1f - 0.5f*tum; s.method_22905(rs, rs, rs); }});
    }
}
