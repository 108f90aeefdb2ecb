package dev.aldanix.anim.dragon;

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

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Dragon abduction: the dragon dives out of the sky, its fire burns the victim, then it seizes
 * them and climbs away with the victim hanging below it, fading out as it goes.
 */
public final class DragonAnimation extends CinematicAnimation {
    private static final float DURATION = 7.2f;
    /**
     * GRAB equals KT[6] = 3.5, the time the path passes through the grab key point. Moving one
     * without the other opens a gap between grip and doll at the hand-off.
     */
    private static final float DIVE = 2.5f, FIRE = 2.85f, FIRE_END = 3.30f, GRAB = 3.50f, FADE = 6.30f;

    // key times and local offsets of the flight path, relative to the victim
    private static final Vector3f GRIP = new Vector3f(0f, -1.4f, -0.5f); // grip point below the body, in model space
    private static final float HANG = 1.42f;                              // drop from the grip point to the hanging doll's origin
    /**
     * Pairs with KP by index, so both must stay 13 long. The first and last entries lie outside
     * 0..DURATION and only shape the end tangents.
     */
    private static final float[] KT = {-0.6f, 0f, 1.0f, 1.8f, 2.5f, 3.0f, 3.5f, 3.9f, 4.6f, 5.5f, 6.5f, 7.2f, 8.0f};
    private final class_243[] KP;
    private final MeshModel model = ModelRegistry.get("dragon");

    public DragonAnimation(VictimSnapshot v) {
        super(v);
        // key point at the grab: puts the grip HANG above the victim, so the doll starts where the victim stands
        class_243 hang = new class_243(GRIP.z, HANG - GRIP.y, 0);
        // Order must match KT. With GRIP and HANG as set, the grab point is (-0.5, 2.82, 0), where
        // 2.82 = 1.42 + 1.4.
        KP = new class_243[]{
                new class_243(-24,15,-14), new class_243(-14,13,-10), new class_243(-4,11,-9),
                new class_243(6,10,-4.5), new class_243(8.5,8,3.5),     // dive entry
                new class_243(4.6,4.6,1.2),                             // swooping in over the victim
                hang,                                                   // grab
                new class_243(-3.6,3.7,-0.6), new class_243(-9,6.6,-4), // ascending with the prey
                new class_243(-16,11,-11), new class_243(-26,17,-22), new class_243(-34,22,-30),
                new class_243(-43,27,-39),                              // climbing away
        };
    }

    @Override public float duration() { return DURATION; }

    /** Uniform Catmull-Rom spline through the key points. */
    private class_243 local(float t) {
        // Keeps i in 1..10 so that i-1 and i+2 stay inside KP. For example, t = 3.2 picks i = 5
        // (3.0..3.5) with u = 0.4.
        int i = 1;
        while (i < KT.length - 3 && t > KT[i + 1]) i++;
        // Before KT[1] = 0 this holds at KP[1], and past KT[11] = 7.2 it holds at KP[11], so vel
        // reads zero there.
        float u = Ease.clamp01((t - KT[i]) / (KT[i + 1] - KT[i]));
        class_243 p0 = KP[i - 1], p1 = KP[i], p2 = KP[i + 1], p3 = KP[i + 2];
        double u2 = u * u, u3 = u2 * u;
        // The four weights sum to 1. At u = 0 they select p1 and at u = 1 p2, so the path meets
        // every key from KP[1] to KP[11].
        class_243 r = p0.method_1021(-0.5 * u3 + u2 - 0.5 * u);
        r = r.method_1019(p1.method_1021(1.5 * u3 - 2.5 * u2 + 1));
        r = r.method_1019(p2.method_1021(-1.5 * u3 + 2 * u2 + 0.5 * u));
        r = r.method_1019(p3.method_1021(0.5 * u3 - 0.5 * u2));
        return r;
    }

    private class_243 pos(float t) { class_243 l = local(t); return world(V, l.field_1352, l.field_1351, l.field_1350); }
    /**
     * Central difference over 0.1 of t, times 10 to give a rate per unit of t.
     */
    private class_243 vel(float t) { return pos(t + 0.05f).method_1020(pos(t - 0.05f)).method_1021(10); }

    private static float heading(class_243 v) { return (float) Math.toDegrees(Math.atan2(v.field_1352, v.field_1350)); }

    private Quaternionf orient(float t) {
        class_243 v = vel(t);
        float heading = heading(v);
        double horiz = Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
        // A climb (positive y) gives a negative x rotation, which tips model +z, the nose, upward.
        // The 0.8 softens it.
        float pitch = (float) Math.toDegrees(Math.atan2(-v.field_1351, horiz)) * 0.8f;     // nose follows the climb or dive
        // Heading change across 0.2 of t, wrapped so that crossing ±180 is not read as a spin.
        float turn = wrapDegrees(heading(vel(t + 0.1f)) - heading(vel(t - 0.1f)));
        // A 40° turn gives -22° of roll. The ±45 cap is reached near an 82° turn.
        float roll = Math.max(-45f, Math.min(45f, -turn * 0.55f));                          // bank into turns
        // Model +z is forward: rotating it by atan2(x, z) points it along the velocity.
        return new Quaternionf().rotateY((float) Math.toRadians(heading))
                .rotateX((float) Math.toRadians(pitch))
                .rotateZ((float) Math.toRadians(roll));
    }

    /**
     * For example, 170 - (-170) = 340 wraps to -20.
     */
    private static float wrapDegrees(float d) { while (d > 180) d -= 360; while (d < -180) d += 360; return d; }

    /** local-model point -> world using the body's current position and orientation. */
    private class_243 toWorld(class_243 body, Quaternionf q, Vector3f p) {
        // JOML's transform writes into its argument, so without this copy the shared GRIP would be
        // overwritten.
        Vector3f r = q.transform(new Vector3f(p));
        return body.method_1031(r.x, r.y, r.z);
    }

    private class_243 gripWorld(float t) { return toWorld(pos(t), orient(t), GRIP); }
    private class_243 mouthWorld(float t) { return toWorld(pos(t), orient(t), new Vector3f(0, 0.55f, 3.25f)); }

    /** Gentle glide flapping; hard rapid beats once it has the victim hanging. */
    private float flap(float t) {
        float glide = 12 * (float) Math.sin(t * 3.0f);
        float beat = 38 * (float) Math.sin(t * 9.5f);
        float hang = Ease.range(t, 3.4f, 3.8f);
        // Glide blends into 0.6 of the beat over 1.3..1.9, then everything scales to zero over
        // 2.3..2.5 so the wings hold still through the dive.
        float g = Ease.lerp(glide, beat * 0.6f, Ease.range(t, 1.3f, 1.9f)) * (1 - Ease.range(t, 2.3f, 2.5f));
        // From 3.4..3.8 the full beat takes over, offset by 6°.
        return Ease.lerp(g, beat + 6, hang);
    }

    /** Wing fold angle in degrees: tucked in for the dive, spread again at the grab. */
    private float fold(float t) {
        // Holds 38° between 2.5 and 3.25, and is zero outside 2.2..3.5.
        return 38 * Ease.range(t, 2.2f, 2.5f) * (1 - Ease.range(t, 3.25f, 3.5f));
    }

    @Override protected void onTick(float p, float t) {
        // opening call from high above
        if (crossed(p, t, 0.10f)) FX.sound(V.method_1031(0, 12, 0), class_3417.field_14671, 2.2f, 0.75f);
        // wing beats before the dive and while carrying the prey, fading out after the climb
        if (every(p, t, 1.5f, 2.3f, 0.66f) || every(p, t, 3.5f, 6.3f, 0.66f)) {
            // After the grab, volume falls from 1.6 to 0 over 4.5..FADE.
            float vol = t > GRAB ? 1.6f * (1 - Ease.range(t, 4.5f, FADE)) : 1.4f;
            FX.sound(pos(t), class_3417.field_14550, vol + 0.05f, 0.8f + FX.RNG.method_43057() * 0.1f);
        }
        if (crossed(p, t, DIVE)) FX.sound(pos(t), class_3417.field_14671, 2.4f, 0.9f);

        // ---- its fire lands ON the victim ----
        if (crossed(p, t, FIRE)) {
            FX.sound(V, class_3417.field_14970, 1.6f, 0.55f);
            FX.sound(V, class_3417.field_15013, 1.4f, 0.6f);
        }
        if (t > FIRE && t < FIRE_END) {
            // fire streaming from the mouth toward the victim
            class_243 mouth = mouthWorld(t);
            class_243 tgt = V.method_1031(0, 0.9, 0);
            class_243 dir = tgt.method_1020(mouth).method_1029();
            // 14 particles on every tick of the flame window, each moving at 0.55 to 1.0 of dir.
            for (int i = 0; i < 14; i++) {
                double sp = 0.55 + FX.RNG.method_43058() * 0.45;
                class_243 jitter = new class_243(FX.RNG.method_43059(), FX.RNG.method_43059(), FX.RNG.method_43059()).method_1021(0.07);
                FX.one(class_2398.field_11240, mouth, dir.method_1021(sp).method_1019(jitter));
            }
            FX.burst(class_2398.field_11237, mouth, 2, 0.15, 0.05);
            FX.burst(class_2398.field_11240, V.method_1031(0, 0.2, 0), 6, 0.8, 0.06);
        }
        // the victim burns on the ground and while being carried
        if (t > 3.0f && t < 5.4f) {
            // The burn follows the victim: chest height before the grab, 0.6 under the grip after
            // it.
            class_243 b = t < GRAB ? V.method_1031(0, 0.9, 0) : gripWorld(t).method_1031(0, -0.6, 0);
            FX.burst(class_2398.field_11240, b, 3, 0.25, 0.02);
            FX.burst(class_2398.field_11251, b.method_1031(0, 0.5, 0), 2, 0.2, 0.03);
        }

        // ---- the grab ----
        if (crossed(p, t, 3.05f)) FX.sound(V, class_3417.field_14623, 1.0f, 0.9f);
        // Set just ahead of GRAB so the impact coincides with the doll switching to hanging.
        if (crossed(p, t, 3.46f)) {
            FX.sound(V, class_3417.field_15086, 1.2f, 0.6f);
            FX.sound(V, class_3417.field_15115, 1.0f, 0.8f);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 1.6, 30, 0.2);
            FX.burst(class_2398.field_11204, V.method_1031(0, 0.2, 0), 14, 1.2, 0.08);
            FX.burst(FX.BLOOD, V.method_1031(0, 1.4, 0), 14, 0.35, 0.2);
        }
        if (crossed(p, t, 4.8f)) FX.sound(gripWorld(t), class_3417.field_15115, 0.9f, 0.6f);
        if (crossed(p, t, 5.5f)) FX.sound(pos(t), class_3417.field_14671, 1.6f, 1.1f);

        // ring spreading over the ground where the victim was taken
        if (t > GRAB && t < 4.3f) FX.ring(class_2398.field_11204, V.method_1031(0, 0.1, 0), 1.0 + (t - GRAB) * 4, 3, 0.02);
    }

    // -------------------------------------------------------------------------------- victim pose

    private PlayerDoll.Pose victimPose(float t) {
        PlayerDoll.Pose P = new PlayerDoll.Pose();
        // Must switch at the same time as render, so pose and placement change together.
        if (t < GRAB) {
            // looking up at the dragon, then flailing while the fire hits
            float a = Ease.range(t, 0.4f, 1.2f);
            P.headPitch = -35 * a;
            float s = Ease.range(t, FIRE, 3.1f);                 // burning
            P.rArmPitch = -30 * a + (-60 + wave(t, 17, 50)) * s;
            P.lArmPitch = -20 * a + (-60 - wave(t, 15, 50)) * s;
            P.rArmRoll = -15 * s; P.lArmRoll = 15 * s;
            P.bodyPitch = -6 * a + 10 * s;
            P.rLegPitch = wave(t, 13, 10) * s; P.lLegPitch = -wave(t, 13, 10) * s;
        } else {
            // hanging below the dragon: arms raised overhead, legs kicking less and less
            float s = 1 - 0.7f * Ease.range(t, GRAB, 5.8f);
            P.rArmPitch = -168 + wave(t, 7, 8);
            P.lArmPitch = -164 - wave(t, 7, 8);
            P.rArmRoll = -10; P.lArmRoll = 10;
            P.headPitch = 25;
            P.rLegPitch = wave(t, 14, 38) * s; P.lLegPitch = -wave(t, 14, 38) * s;
        }
        return P;
    }

    // -------------------------------------------------------------------------------- dragon render

    private void about(class_4587 s, String name, Quaternionf q) {
        // Rotates about the part's pivot. Nothing is popped afterwards, so later parts in the same
        // push inherit the rotation: jaw follows head, wingtip follows wing, tail_1 follows
        // tail_0. A missing part adds no rotation.
        MeshModel.Part p = model.part(name);
        if (p == null) return;
        s.method_46416(p.pivot.x, p.pivot.y, p.pivot.z);
        s.method_22907(q);
        s.method_46416(-p.pivot.x, -p.pivot.y, -p.pivot.z);
    }

    private static Quaternionf rx(float d) { return class_7833.field_40714.rotationDegrees(d); }
    private static Quaternionf ry(float d) { return class_7833.field_40716.rotationDegrees(d); }
    private static Quaternionf rz(float d) { return class_7833.field_40718.rotationDegrees(d); }

    @Override
    public void render(class_4587 st, class_4597 buf, class_243 cam, float t) {
        // Reaches 0 at 7.15, just before the end.
        float fade = 1 - Ease.range(t, FADE, DURATION - 0.05f);
        class_243 P = pos(t);
        Quaternionf q = orient(t);
        // Brighter of the two, so neither the dragon nor the doll goes dark when one position is
        // shaded.
        int light = Math.max(FX.lightAt(P), FX.lightAt(V));

        float heat = Ease.range(t, FIRE, 3.25f);                 // red-hot while burning
        float burnP = Ease.range(t, FIRE + 0.3f, 5.0f);          // charring as the burn goes on
        // Before FIRE, heat is 0 and the tint is white. At full heat it starts at (1, 0.62, 0.45)
        // and chars toward (0.32, 0.27, 0.25) as burnP reaches 1.
        float pr = Ease.lerp(1, Ease.lerp(1, 0.32f, burnP), heat);
        float pg = Ease.lerp(1, Ease.lerp(0.62f, 0.27f, burnP), heat);
        float pb = Ease.lerp(1, Ease.lerp(0.45f, 0.25f, burnP), heat);

        class_4588 vc = buf.method_73477(KFXRenderTypes.translucent(victim.skin()));
        if (t < GRAB) {
            // Passes fade 1, since fading only starts at FADE = 6.3.
            doll(st, buf, cam, V, yaw, victimPose(t), light, pr, pg, pb, 1f);                      // feet planted, burning
        } else {
            class_243 g = gripWorld(t);
            // hanging below the grip point, facing back along the flight path, with a decaying sway
            float decay = (float) Math.exp(-(t - GRAB) * 0.5f);
            // Sways ±22° around a -18° lean.
            float swing = 22 * (float) Math.sin((t - GRAB) * 4.4f) * decay - 18;
            st.method_22903();
            st.method_22904(g.field_1352 - cam.field_1352, g.field_1351 - cam.field_1351, g.field_1350 - cam.field_1350);
            st.method_22907(ry(heading(vel(t)) + 180));
            st.method_22907(rx(swing));
            // The drop comes after the rotations so the doll swings about the grip. It matches the
            // 1.42 in the grab key point.
            st.method_46416(0, -HANG, 0);
            PlayerDoll.render(st, vc, victimPose(t), victim.slim(), light, pr, pg, pb, fade);
            st.method_22909();
        }

        class_4588 dv = buf.method_73477(KFXRenderTypes.translucent(model.texture));
        st.method_22903();
        st.method_22904(P.field_1352 - cam.field_1352, P.field_1351 - cam.field_1351, P.field_1350 - cam.field_1350);
        // Everything up to the last pop is in model space.
        st.method_22907(q);

        part(st, dv, model, "body", light, fade, null);

        // head + jaw
        float dive = 25 * Ease.range(t, DIVE - 0.2f, FIRE) * (1 - Ease.range(t, FIRE_END, 3.7f));
        // Three pulses: the opening call, the fire breath, and the parting call.
        float jaw = 32 * (Ease.range(t, 0.1f, 0.3f) * (1 - Ease.range(t, 0.9f, 1.2f)))           // opening call
                + 38 * (Ease.range(t, 2.45f, 2.65f) * (1 - Ease.range(t, FIRE_END, 3.5f)))    // breathing fire
                + 28 * (Ease.range(t, 5.5f, 5.65f) * (1 - Ease.range(t, 6.1f, 6.3f)));         // parting call
        float bob = wave(t, 9.5f, t > GRAB ? 4 : 1.5f);       // head nod, stronger while carrying
        st.method_22903();
        about(st, "head", rx(dive + bob));
        part(st, dv, model, "head", light, fade, null);
        about(st, "jaw", rx(jaw));
        part(st, dv, model, "jaw", light, fade, null);
        st.method_22909();

        // wings (flap up/down via z; fold in via y)
        float flapA = flap(t);
        float foldA = fold(t);
        float tipTear = 0.55f * flap(t - 0.09f) + 10 * Ease.range(t, 2.2f, 2.5f) * (1 - Ease.range(t, 3.25f, GRAB));
        // s = -1 is the right side and +1 the left; the sign mirrors every angle.
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "l" : "r";
            st.method_22903();
            // The product applies the z flap first, then the y fold.
            about(st, "wing_" + side, new Quaternionf(ry(s * foldA)).mul(rz(s * flapA)));
            part(st, dv, model, "wing_" + side, light, fade, null);
            // The tip folds 0.8 as far and counters 0.3 of the flap, so it trails the wing.
            about(st, "wingtip_" + side, new Quaternionf(ry(s * foldA * 0.8f)).mul(rz(s * (tipTear - flapA * 0.3f))));
            part(st, dv, model, "wingtip_" + side, light, fade, null);
            st.method_22909();
        }

        // tail sway, the tip lagging behind the base
        float theta = wave(t, 2.6f, 9.0f);
        st.method_22903();
        about(st, "tail_0", new Quaternionf(ry(theta)).mul(rx(wave(t, 9.5f, 3f))));
        part(st, dv, model, "tail_0", light, fade, null);
        // Lags 0.25 behind with a wider 14° sway, on top of tail_0's rotation.
        about(st, "tail_1", new Quaternionf(ry(wave(t - 0.25f, 2.6f, 14))).mul(rx(wave(t - 0.1f, 9.5f, 5))));
        part(st, dv, model, "tail_1", light, fade, null);
        st.method_22909();

        // legs swing down to seize the victim, then twitch while carrying
        float curl = t < 3.15f ? 30 : t < GRAB ? Ease.lerp(30, -45, Ease.outCubic(Ease.range(t, 3.15f, 3.48f)))
                : Ease.lerp(-45, -12, Ease.range(t, GRAB, 3.9f))
                + (t > GRAB ? wave(t, 4.4f, 4.0f) : 0);
        // In curl, the twitch term binds only to the after-grab branch. The eased value reaches
        // -45 at 3.48, where that branch starts.
        for (int s = -1; s <= 1; s += 2) {
            String side = s > 0 ? "l" : "r";
            st.method_22903();
            about(st, "leg_" + side, rx(curl));
            part(st, dv, model, "leg_" + side, light, fade, null);
            st.method_22909();
        }

        st.method_22909();
    }
}
