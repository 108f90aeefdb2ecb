/*
 * Plays a timed meteor-strike cinematic lasting DURATION (6.2 seconds), split into phases by the
 * LOOK, FLY, IMPACT, LAND, COOL_END and FADE boundaries. The constructor fixes the rock's start
 * and end points and the landing spot once, and rock() and body() turn a time into positions along
 * those paths. onTick uses prev and t to fire sounds and particles as time passes a boundary or
 * lies inside a range. render redraws the doll, the rubble mound and the rock from the same t and
 * the same helpers, so effects and geometry stay in step.
 */
package dev.aldanix.anim.meteor;

import dev.aldanix.anim.CinematicAnimation;
import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.render.KFXRenderTypes;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.ModelRegistry;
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
 * "Meteor Crash": a burning rock falls from the sky onto the victim, throws the charred body
 * aside in a tumbling arc and leaves a smouldering rubble mound that sinks away at the end.
 */
public final class MeteorAnimation extends CinematicAnimation
{
    private static final float DURATION = 6.2f;

    /**
     * Phase boundaries in seconds, in rising order. The tick and render code both assume this
     * order, for example that LAND follows IMPACT and that FADE follows COOL_END.
     */
    private static final float LOOK = 0.25f;
    private static final float FLY = 0.60f;
    private static final float IMPACT = 1.90f;
    private static final float LAND = 2.90f;
    private static final float COOL_END = 4.80f;
    private static final float FADE = 5.30f;

    /**
     * Half-size of the rock cube. It also scales the trail particle spreads and the contrail
     * ribbon widths.
     */
    private static final float HALF = 0.62f;

    /**
     * start, end and landAt are computed once here. rock(), body(), onTick and render all read
     * them, so the particles and the drawn geometry follow the same path.
     */
    private final class_243 start;
    private final class_243 end;
    private final class_243 landAt;
    private final MeshModel hand = ModelRegistry.get("hand");

    public MeteorAnimation(VictimSnapshot victim)
    {
        super(victim);

        this.start = world(V, 9, 32, -22);
        this.end = V.method_1031(0, 0.35, 0);
        // The landing spot is V moved 3.6 along away, plus a further offset from world(...).
        this.landAt = V.method_1019(away.method_1021(3.6)).method_1019(world(class_243.field_1353, -0.8, 0, 0));
    }

    @Override
    public float duration()
    {
        return DURATION;
    }

    /**
     * Position of the rock between FLY and IMPACT. It blends from start toward end by k^1.6, which
     * holds it back early and speeds it up near the ground: at k = 0.5 it has covered only about
     * 0.33 of the path.
     */
    private class_243 rock(float t)
    {
        float k = Ease.range(t, FLY, IMPACT);
        return start.method_35590(end, Math.pow(k, 1.6));
    }

    /** The victim: stays in place until the impact, then is thrown in an arc to where they land. */
    private class_243 body(float t)
    {
        if (t < IMPACT) return V;

        // k is the progress from IMPACT to LAND. The horizontal move eases out, so the body
        // travels fastest just after the hit.
        float k = Ease.range(t, IMPACT, LAND);
        class_243 flat = V.method_35590(landAt, Ease.outQuad(k));

        // The arc height 3.4·sin(πk)·(1 − 0.25k) is zero at both k = 0 and k = 1, so the body
        // leaves from V and touches down at landAt. At k = 0.5 the height is 3.4 · 1 · 0.875 ≈
        // 2.98.
        return flat.method_1031(0, 3.4 * Math.sin(Math.PI * k) * (1 - k * 0.25), 0);
    }

    @Override
    protected void onTick(float prev, float t)
    {
        // opening cue
        if (crossed(prev, t, 0.05f)) FX.sound(V, class_3417.field_14865, 0.6f, 0.4f);

        if (crossed(prev, t, FLY)) {
            // The whoosh is placed halfway between start and V, so it is heard along the fall path
            // rather than at the target.
            FX.sound(start.method_35590(V, 0.5), class_3417.field_14970, 1.5f, 0.4f);
            FX.sound(V, class_3417.field_15013, 1.2f, 0.5f);
        }

        if (crossed(prev, t, FLY + 0.6f)) {
            FX.sound(V, class_3417.field_14572, 0.6f, 1.6f);
        }

        // ---- the descending rock --------------------------------------------------------
        if (t > FLY && t < IMPACT) {
            class_243 p = rock(t);

            // Four particle bursts at the rock's current position, with spreads scaled from HALF
            // so the cloud matches the rock size.
            FX.burst(class_2398.field_11240, p, 10, HALF * 1.0, 0.05);
            FX.burst(class_2398.field_11237, p, 6, HALF * 0.8, 0.02);
            FX.burst(class_2398.field_11239, p, 2, HALF * 0.5, 0.00);
            FX.burst(class_2398.field_11251, p, 6, HALF * 1.0, 0.02);
        }

        // ---- IMPACT ---------------------------------------------------------------------
        if (crossed(prev, t, IMPACT)) {
            FX.sound(V, class_3417.field_15152, 2.0f, 0.5f);
            FX.sound(V, class_3417.field_49924, 1.5f, 0.6f);
            FX.sound(V, class_3417.field_14865, 1.0f, 0.5f);
            FX.sound(V, class_3417.field_14623, 1.2f, 0.8f);

            // The impact block is gated on a single crossing of IMPACT, so the sounds, rings and
            // fountains below fire once rather than on every tick after the hit.
            FX.burst(class_2398.field_11236, V.method_1031(0, 0.6, 0), 4, 0.8, 0);

            // rings of debris and dust, fountains of fire
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 1.6, 90, 0.6);
            FX.ring(FX.groundDebris(V), V.method_1031(0, 0.1, 0), 3.0, 60, 0.3);
            FX.ring(class_2398.field_11237, V.method_1031(0, 0.2, 0), 2.6, 50, 0.08);
            FX.fountain(class_2398.field_11239, V.method_1031(0, 0.3, 0), 30, 0.6, 0.6, 0.25);
            FX.fountain(class_2398.field_11240, V.method_1031(0, 0.3, 0), 40, 0.8, 0.3, 0.20);
        }

        // ---- fire trailing the thrown body ----------------------------------------------
        if (t > IMPACT && t < LAND) {
            // Fire trails 0.8 above the body's arc position for as long as it is airborne.
            FX.burst(class_2398.field_11240, body(t).method_1031(0, 0.8, 0), 3, 0.3, 0.02);
        }

        if (crossed(prev, t, LAND)) {
            FX.sound(landAt, class_3417.field_14794, 1.2f, 0.7f);
            FX.burst(FX.groundDebris(landAt), landAt.method_1031(0, 0.1, 0), 20, 0.5, 0.15);
        }

        // ---- smouldering where the body landed ------------------------------------------
        if (t > LAND && t < FADE && every(prev, t, LAND, FADE, 0.15f)) {
            FX.burst(class_2398.field_11251, landAt.method_1031(0, 0.3, 0), 3, 0.5, 0.02);
            FX.burst(class_2398.field_27783, landAt.method_1031(0, 0.2, 0), 1, 0.4, 0.00);
        }

        // ---- the crater smoulders and crackles ------------------------------------------
        if (t > IMPACT && t < COOL_END && every(prev, t, IMPACT, COOL_END, 0.10f)) {
            FX.burst(class_2398.field_11237, V.method_1031(0, 0.6, 0), 2, 0.4, 0.04);

            // Only about 30% of the ticks that pass the crater gate also play the crackle, so the
            // sound stays irregular.
            if (FX.RNG.method_43057() < 0.3f) {
                FX.sound(V, class_3417.field_14576, 0.8f, 0.8f);
            }
        }

        if (crossed(prev, t, COOL_END - 0.6f)) {
            FX.sound(V, class_3417.field_19198, 1.0f, 0.6f);
        }
    }

    @Override
    public void render(class_4587 pose, class_4597 buf, class_243 cam, float t)
    {
        // Light is sampled once, 1.0 above V, and shared by the doll, the mound and the cooled
        // rock.
        int light = FX.lightAt(V.method_1031(0, 1.0, 0));
        float fade = 1.0f - Ease.range(t, FADE, DURATION);

        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // After impact, burnt ramps up over 0.3 s and darkens the doll tint from 1 to 0.22. The
        // red, green and blue factors are c, 0.9c and 0.85c, so a fully burnt doll is about 0.22,
        // 0.198 and 0.187.
        float burnt = Ease.range(t, IMPACT, IMPACT + 0.3f);
        float c = Ease.lerp(1f, 0.22f, burnt);

        if (t < IMPACT) {
            // bracing in place
            float look = Ease.outCubic(Ease.range(t, LOOK, LOOK + 0.4f));
            // The head tilts up over 0.25..0.65 s. Then, from 1.4 to 1.8 s, the brace raises both
            // arms toward about −120° and −110° just before the hit.
            float brace = Ease.range(t, IMPACT - 0.5f, IMPACT - 0.1f);

            p.headPitch = -35f * look;
            p.bodyPitch = -5f * look + 10f * brace;
            p.rArmPitch = Ease.lerp(-10f * look, -120f, brace);
            p.lArmPitch = Ease.lerp(0f, -110f, brace);
            p.rArmRoll = 20f * brace;
            p.lArmRoll = -20f * brace;
            p.rLegPitch = -8f * brace;
            p.lLegPitch = 8f * brace;

            doll(pose, buf, cam, V, yaw, p, light, 1, 1, 1, 1);
        } else {
            // airborne and tumbling, then lying face-down while the doll fades
            float k = Ease.range(t, IMPACT, LAND);
            // landed ramps over 0.2 s after LAND. It blends the arms from their flailing roll to
            // their resting roll and damps the sin(t·12) leg kicks to zero.
            float landed = Ease.outCubic(Ease.range(t, LAND, LAND + 0.2f));

            p.rArmRoll = -70f * (1 - landed) - 40f * landed;
            p.lArmRoll = 70f * (1 - landed) + 55f * landed;
            p.rLegPitch = 25f * (float) Math.sin(t * 12) * (1 - landed);
            p.lLegPitch = -25f * (float) Math.sin(t * 12) * (1 - landed) + 10f * landed;
            p.headPitch = -20f;

            // tumble forward through the air, settle face-down
            float tumble = t < LAND ? 380f * Ease.outQuad(k) : 0f;

            class_243 b = body(t);

            // Each push is matched by a pop, so the later crater and rock parts start from the
            // caller's unmodified matrix.
            pose.method_22903();

            pose.method_22904(b.field_1352 - cam.field_1352, b.field_1351 - cam.field_1351, b.field_1350 - cam.field_1350);

            pose.method_22907(class_7833.field_40716.rotationDegrees(yaw));

            if (t < LAND) {
                // Moving up 0.9, rotating, then moving back makes the doll spin about a point 0.9
                // above its feet instead of about the feet.
                pose.method_22904(0, 0.9, 0);
                pose.method_22907(class_7833.field_40714.rotationDegrees(tumble));
                pose.method_22904(0, -0.9, 0);
            } else {
                // face-down on the ground
                pose.method_22904(0, 0.02, 0.95);
                pose.method_22907(class_7833.field_40714.rotationDegrees(-90));
            }

            // The doll fades out between 4.7 and 5.5 s, before the global fade that starts at
            // FADE. fade is multiplied in as well.
            float a = fade * (1 - Ease.range(t, FADE - 0.6f, 5.5f));
            class_4588 vc = buf.method_73477(KFXRenderTypes.translucent(victim.skin()));

            PlayerDoll.render(pose, vc, p, victim.slim(), light, c, c * 0.9f, c * 0.85f, a);
            pose.method_22909();
        }

        // ---- the crater: a rubble mound pops up at the impact point and sinks away at the end
        float crater = Ease.outBack(Ease.range(t, IMPACT, IMPACT + 0.3f));

        // The mound is drawn only when the registry returned a model.
        if (crater > 0.01f && hand != null) {
            float sink = Ease.inCubic(Ease.range(t, DURATION - 0.8f, DURATION));

            pose.method_22903();
            // The vertical offset is −0.42 + 0.30·crater − 0.40·sink. It is −0.12 when the mound
            // is fully grown and −0.52 once it has fully sunk during the last 0.8 s.
            pose.method_22904(V.field_1352 - cam.field_1352, V.field_1351 - 0.42 + 0.30 * crater - 0.40 * sink - cam.field_1351, V.field_1350 - cam.field_1350);
            pose.method_22907(class_7833.field_40716.rotationDegrees(yaw + 20));
            // Only the horizontal axes scale with crater, so the mound spreads out while its
            // height comes from the vertical offset.
            pose.method_22905(0.95f * crater, 1f, 0.95f * crater);

            class_4588 vc = buf.method_73477(KFXRenderTypes.translucent(hand.texture));
            part(pose, vc, hand, "rubble", light, 1f, null);

            pose.method_22909();
        }

        // ---- the rock ---------------------------------------------------------------------
        if (t > FLY - 0.05f) {
            // After impact the rock rests 0.25 below end, which is 0.10 above V's height. During
            // the fade it sinks a further 0.50.
            class_243 m = t < IMPACT ? rock(t) : end.method_1031(0, -0.25 - 0.50 * Ease.range(t, FADE, DURATION), 0);
            // heat stays 1 until 2.2 s, then falls to 0 at COOL_END. Shade dims from 255 to 150,
            // and the glow's green channel drops from 200 to 90.
            float heat = 1f - Ease.range(t, IMPACT + 0.3f, COOL_END);

            // 400° per second times IMPACT (1.9) gives 760, so the frozen spin after impact
            // continues from the last airborne angle without a jump.
            float spin = t < IMPACT ? t * 400f : 760f;

            int a = Math.round(255 * fade);

            pose.method_22903();

            pose.method_22904(m.field_1352 - cam.field_1352, m.field_1351 - cam.field_1351, m.field_1350 - cam.field_1350);
            pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.6f));
            pose.method_22907(class_7833.field_40714.rotationDegrees(spin));

            // While falling, the rock uses the same fixed light value as the glow shell rather
            // than the sampled world light.
            int rl = t < IMPACT ? 0xF000F0 : light;
            int shade = Math.round(Ease.lerp(150, 255, heat));

            // rock body, darkening as it cools
            class_4588 vc = buf.method_73477(KFXRenderTypes.translucent(Prims.METEOR));
            rockShape(pose, vc, HALF, rl, shade, shade, shade, a);

            // glowing shell that fades as the rock cools
            int ga = Math.round(200 * heat * fade);

            // The glow shell is skipped once its alpha rounds to 3 or less.
            if (ga > 3) {
                class_4588 gv = buf.method_73477(KFXRenderTypes.glow(Prims.METEOR));
                rockShape(pose, gv, HALF * 1.04f, 0xF000F0, 255, Math.round(Ease.lerp(90, 200, heat)), 60, ga);
            }

            pose.method_22909();

            // the contrail streak
            if (t < IMPACT) {
                class_4588 fv = buf.method_73477(KFXRenderTypes.glow(Prims.WHITE));
                // back points from end toward start. Eight points spaced 0.9 apart give a 6.3-long
                // tail behind the rock.
                class_243 back = start.method_1020(end).method_1029();

                class_243[] trail = new class_243[8];

                for (int i = 0; i < trail.length; i++) {
                    trail[i] = m.method_1019(back.method_1021(i * 0.9));
                }

                // A wide outer ribbon (0.806) and a narrower, brighter core (0.372) are drawn
                // along the same points.
                Prims.ribbon(pose, fv, trail, cam, HALF * 1.3f, 0xF000F0, 255, 120, 30, 110);
                Prims.ribbon(pose, fv, trail, cam, HALF * 0.6f, 0xF000F0, 255, 220, 140, 170);
            }
        }
    }

    /** The rock: a cube with a rotated smaller cube inside it and a lump offset to one side. */
    private void rockShape(class_4587 pose, class_4588 vc, float h, int light,
        int r, int g, int b, int a)
    {
        // The caller has already set the position and spin. Each inner cube pushes and pops its
        // own extra transform so that the others are unaffected.
        Prims.cube(pose, vc, h, light, r, g, b, a);

        pose.method_22903();
        pose.method_22907(class_7833.field_40714.rotationDegrees(45));
        pose.method_22907(class_7833.field_40718.rotationDegrees(30));

        Prims.cube(pose, vc, h * 0.82f, light, r, g, b, a);

        pose.method_22909();

        // the smaller offset lump
        pose.method_22903();
        pose.method_46416(h * 0.4f, h * 0.35f, -h * 0.2f);
        pose.method_22907(class_7833.field_40716.rotationDegrees(40));

        Prims.cube(pose, vc, h * 0.6f, light, r, g, b, a);

        pose.method_22909();
    }
}
