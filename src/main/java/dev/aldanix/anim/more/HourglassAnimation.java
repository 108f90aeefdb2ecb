package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;

import java.util.function.Consumer;

import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

/** HOURGLASS. A giant hourglass falls from the sky over the victim and lands, flips
 *  over with him inside, and sand begins to stream — the victim turns to sand and
 *  thins away while the pile in the bottom bulb rises, and at the end the whole
 *  hourglass sinks into the ground. */
public final class HourglassAnimation extends PropAnimation {
    private static final float DUR = 6.4f;
    /**
     * POUR (2.2) starts inside the SAND..SANDED dissolve (1.8–2.4), so the stream overlaps the
     * fade.
     */
    private static final float DROP=0.0f, LAND=0.55f, FLIP=1.0f, FLIPPED=1.6f, SAND=1.8f,
        SANDED = 2.4f, POUR=2.2f, POURED=4.4f, SINK=4.8f;
    private static final float MID = 2.05f; // height of the glass's waist, the flip pivot

    public HourglassAnimation(VictimSnapshot v) { super(v); }

    @Override public float duration() { return DUR; }

    private double drop(float t) {
        float a = Ease.range(t, DROP, LAND);
        // Falls from 8 to 0 over 0–0.55; the a² term gives a slow start.
        double d = 8.0f*(1f-a*a);                         // quadratic fall from the sky
        // After landing, the fall is replaced by one 0.25 bounce lasting 0.25, then 0.
        if (t > LAND) d = 0.25*Math.max(0,Math.sin(Math.PI*Ease.range(t,LAND,LAND+0.25f)));
        // Sinks 4.5 over 4.8–6.3, added on top of any bounce.
        d -= 4.5*Ease.inCubic(Ease.range(t, SINK, DUR-0.1f)); // sinks into the sand at the end
        return d;
    }

    @Override protected void onTick(float prev, float t) {
        if (crossed(prev,t,LAND)) {
            FX.sound(V, class_3417.field_14843, 1.6f, 0.6f);
            FX.sound(V, class_3417.field_14723, 1.2f, 0.6f);
            FX.ring(class_2398.field_11204, V.method_1031(0,0.1,0), 1.3, 20, 0.04);
        }
        if (crossed(prev,t,FLIP)) FX.sound(V, class_3417.field_15134, 1.2f, 0.6f);
        if (crossed(prev,t,FLIPPED)) FX.sound(V, class_3417.field_14843, 1.2f, 0.8f);
        // Chimes every 0.5 between 1.6 and 4.4.
        if (t>FLIPPED && t<POURED && every(prev,t,FLIPPED,POURED,0.5f)) // chiming
            FX.sound(V, class_3417.field_15204, 1f, 1.2f);
        if (t>POUR && t<POURED && every(prev,t,POUR,POURED,0.2f)) {
            FX.sound(V.method_1031(0,MID,0), class_3417.field_15074, 0.8f, 1.2f);
            // Grains spawn at the waist height MID, where the stream leaves the top bulb.
            FX.burst(new class_2388(
                    class_2398.field_11206, class_2246.field_10102.method_9564()),
                V.method_1031(0,MID,0), 3, 0.05, 0);
        }
        if (crossed(prev,t,SINK)) FX.sound(V, class_3417.field_15211, 1.2f, 0.6f);
    }

    @Override public void render(class_4587 ms, class_4597 vc, class_243 cam, float t) {
        int l = light();
        float flip = Ease.inOutCubic(Ease.range(t, FLIP, FLIPPED));
        // Runs 0 to 1, applied as 0–180°.
        float rot = flip; // half-turn around the hourglass’ central ring =
                          // the two bulbs SWAP vertical heights (contents flip)
        float drain = Ease.range(t, SAND, SANDED);
        float stream = Ease.range(t, POUR, POURED);
        double dropY = drop(t);

        // ---- the victim: raises his arms after the landing and rides inside the
        // glass, flipping with it and dissolving as the sand pours ----
        PlayerDoll.Pose rest = new PlayerDoll.Pose();
        float flail = Ease.range(t, LAND, FLIP); // arms go up after the landing
        rest.rArmPitch = -100f*flail; rest.lArmPitch = -95f*flail;
        rest.rArmRoll = -15f*flail; rest.lArmRoll = 15f*flail;
        float half = Ease.inQuad(stream);
        Consumer<class_4587> inside = s -> {
            // flip with the glass
            pivot(s, MID, class_7833.field_40714, 180f*rot);
            s.method_22904(0,0.16,0);
            // shrink, and flatten as the sand pours
            s.method_22905(0.85f, 0.85f*(1-0.85f*half), 0.85f);
        };
        if (t < LAND) {
            body(ms, vc, cam, V, yaw, rest, l,1,1,1, 1f, null);
        } else {
            // the body rides the glass and fades as it turns to sand
            body(ms, vc, cam, V.method_1031(0,dropY,0), yaw, rest, l,1,1,1,
                1f - drain, inside);
            // a sand-coloured copy fades in over the body, and out before the pour ends
            if (drain > 0f && half < 0.98f) {
                push(ms, cam, V.method_1031(0,dropY,0), yaw);
                // Same pivot and scale as the body so the copy sits exactly over it.
                inside.accept(ms);
                PlayerDoll.render(ms, lit(vc, NOISE),
                    rest, victim.slim(), l, 0.85f,0.76f,0.54f, drain*(1f-Ease.range(t,POURED-0.4f,POURED)));
                ms.method_22909();
            }
        }


        // ---- the hourglass frame, flipping with the victim ----
        push(ms, cam, V.method_1031(0,dropY,0), yaw);
        // Same MID pivot as the victim, so frame and contents turn together.
        pivot(ms, MID, class_7833.field_40714, 180f*rot); // the group flips WITH the victim
        MeshModel hm = model("hourglass");
        mpart(ms, vc, hm, "frame", l,1,null);
        ms.method_22909(); // pop
        // piled sand grows in the bottom bulb as it pours
        if (stream > 0f) {
            push(ms, cam, V.method_1031(0,dropY,0), yaw);
            // Pile top at 0.9·stream; at stream 1 the shaft runs from 1.05 to MID (2.05).
            float pile = 0.9f*stream;
            ms.method_22903();
            ms.method_46416(0,0.15f,0);
            // Keeps the Y scale from going below 0.01.
            ms.method_22905(1f, Math.max(0.01f, stream), 1f);
            mpart(ms, vc, hm, "sand", l,1,null);
            ms.method_22909();
            // the stream pouring into the pile: a thin vertical shaft between surfaces
            if (stream < 0.98f) {
                // The shaft is dropped once stream reaches 0.98.
                box(ms, lit(vc,WHITE), -0.035f,0.15f+pile,-0.035f, 0.035f,MID,0.035f, l,0xD9C38A,1f);
            }
            ms.method_22909();
        }
        // the glass itself, translucent, over all
        push(ms, cam, V.method_1031(0,dropY,0), yaw);
        pivot(ms, MID, class_7833.field_40714, 180f*rot);
        // Drawn last at 0.24 alpha so the victim, sand and frame show through.
        mpart(ms, vc, hm, "glass", l,0.85f,0.93f,1.0f,0.24f,false,null);
        ms.method_22909();
    }
}
