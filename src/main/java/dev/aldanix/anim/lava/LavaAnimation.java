package dev.aldanix.anim.lava;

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

/**
 * Lava sequence.
 * <ol>
 *   <li>The ground cracks and a dome of molten rock heaves up under the victim.</li>
 *   <li>The column rips through the ground beneath them; they are thrown skyward
 *       and tumble, arms and legs flailing, turning red and hot.</li>
 *   <li>The lava crest climbs them; for a moment they float on the crest.</li>
 *   <li>Then the lava sinks and they drop back into the pool in a crater splash
 *       and melt away (and then the crater cools to dark rock).</li>
 * </ol>
 */
public final class LavaAnimation extends CinematicAnimation {

    private static final float DURATION  = 6.6f;
    private static final float ERUPT     = 1.0f;  // column starts
    private static final float PEAK      = 1.35f; // fully up
    private static final float COLLAPSE  = 2.9f;  // column sinks flat
    private static final float SPLASH    = 3.8f;  // body drops into pool
    private static final float GONE      = 5.2f;  // body dissolved
    private static final float COOL      = 5.2f;  // rock crust forms
    private static final float SINK      = 6.0f;  // crater lava sinks away
    private static final float HEIGHT    = 6.3f;  // column height

    private final MeshModel lava = ModelRegistry.get("lava");

    public LavaAnimation(VictimSnapshot victim) { super(victim); }

    @Override public float duration() { return DURATION; }

    private float columnH(float t) {
        if (t < ERUPT) return 0f;
        if (t < PEAK)  return HEIGHT * Ease.outCubic(Ease.range(t, ERUPT, PEAK));
        // Holds at full height, wobbling by up to 0.25 blocks.
        if (t < COLLAPSE) return HEIGHT + 0.25f * (float) Math.sin((t - PEAK) * 9f);
        // The column drops from full height to flat over 0.45 s after COLLAPSE.
        return HEIGHT * (1f - Ease.inCubic(Ease.range(t, COLLAPSE, COLLAPSE + 0.45f)));
    }

    /** Airborne height of the body's feet above the pool (blocks). */
    private double feetY(float t) {
        if (t < ERUPT) return 0;
        // Feet ride 0.35 below the column top, never below the pool, with a 0.12-block bob.
        if (t < COLLAPSE) return Math.max(0, columnH(t) - 0.35) + 0.12 * Math.sin(t * 13);
        // Ballistic tumble: up, then down into the pool.
        double s = t - COLLAPSE;
        // Ballistic arc starting at the column top, rising 2 blocks/s against 9.8 blocks/s².
        // Example: y = 5.95 + 2s - 9.8s² reaches 0 at s ≈ 0.89, so t ≈ 3.79, just before SPLASH.
        double y = HEIGHT - 0.35 + 2.0 * s - 9.8 * s * s;
        if (y > 0) return y;
        // Once the arc is spent, the feet sink 1.9 blocks below the pool, easing in from SPLASH to
        // GONE.
        return -1.9 * Ease.inQuad(Ease.range(t, SPLASH, GONE));
    }

    @Override
    protected void onTick(float prev, float t) {
        class_243 base = V.method_1031(0, 0.1, 0);

        if (crossed(prev, t, 0.02f)) {
            FX.sound(V, class_3417.field_28973, 1f, 0.5f);
            FX.sound(V, class_3417.field_15021, 1.5f, 0.6f);
        }

        // ---- 1. Ground cracks -------------------------------------------
        if (t < ERUPT) {
            FX.ring(FX.groundDebris(V), base, 1.4, 3, 0.15);
            FX.burst(class_2398.field_11251, base, 3, 1.0, 0.02);
            if (every(prev, t, 0.2f, 1.0f, 0.25f))
                FX.sound(V, class_3417.field_14576, 1f, 0.7f + FX.RNG.method_43057() * 0.3f);
            if (every(prev, t, 0.3f, 1.0f, 0.2f))
                FX.burst(class_2398.field_11239, base, 2, 0.9, 0.0);
        }

        // ---- 2. Eruption: column bursts from the ground -----------------
        if (crossed(prev, t, ERUPT)) {
            FX.sound(V, class_3417.field_15152, 1.2f, 0.6f);
            FX.sound(V, class_3417.field_19198, 1.2f, 0.5f);
            FX.sound(V, class_3417.field_14970, 1f, 0.5f);
            FX.sound(V, class_3417.field_14623, 1f, 0.8f);
            FX.ring(FX.groundDebris(V), base, 1.8, 50, 0.4);
            FX.fountain(class_2398.field_11239, V, 40, 1.0, 1.2, 0.35);
            FX.burst(class_2398.field_11237, V.method_1031(0, 0.5, 0), 20, 1.0, 0.08);
        }
        // The window runs 0.4 s past COLLAPSE so particles keep coming while the column sinks.
        if (t > ERUPT && t < COLLAPSE + 0.4f) {
            double h = columnH(t);
            FX.burst(class_2398.field_11239, V.method_1031(0, h, 0), 2, 0.6, 0.15);
            FX.burst(class_2398.field_11240, V.method_1031(0, h * FX.RNG.method_43058(), 0), 4, 0.45, 0.03);
            FX.burst(class_2398.field_11237, V.method_1031(0, h + 0.6, 0), 1, 0.5, 0.05);
            if (every(prev, t, ERUPT, COLLAPSE, 0.45f))
                FX.sound(V.method_1031(0, h, 0), class_3417.field_14576, 1.2f, 0.5f);
            // particles trail off the body as it rides the column
            class_243 splash = V.method_1031(0, feetY(t) + 1.0, 0);
            FX.burst(class_2398.field_11240, splash, 3, 0.3, 0.02);
        }
        // These two cues, at 1.8 s and 2.5 s, fall while the column holds at full height, so they
        // sound from its top.
        if (crossed(prev, t, ERUPT + 0.8f) || crossed(prev, t, ERUPT + 1.5f)) {
            FX.sound(V.method_1031(0, HEIGHT, 0), class_3417.field_14623, 1f, 0.6f);
        }

        // ---- 3. Impact at the splash -------------------------------------
        if (crossed(prev, t, SPLASH)) {
            FX.sound(V, class_3417.field_19198, 1.4f, 0.4f);
            FX.sound(V, class_3417.field_14576, 1.4f, 0.5f);
            FX.fountain(class_2398.field_11239, V, 30, 0.6, 0.7, 0.3);
        }

        // ---- 4. Rock crust forms, crater cools --------------------------
        if (t > SPLASH && t < GONE + 0.3f) {
            FX.burst(class_2398.field_11251, V.method_1031(0, 0.3, 0), 3, 0.5, 0.03);
            if (every(prev, t, SPLASH, GONE, 0.3f)) {
                FX.sound(V, class_3417.field_14576, 1f, 0.5f + FX.RNG.method_43057() * 0.4f);
                FX.burst(class_2398.field_11239, V.method_1031(0, 0.1, 0), 2, 0.6, 0.0);
            }
        }
        if (crossed(prev, t, COOL)) {
            FX.sound(V, class_3417.field_15102, 1.3f, 0.5f);
        }
        // Smoke stops at 6.4 s, before the 6.6 s end.
        if (t > COOL && t < 6.4f) {
            FX.burst(class_2398.field_11204, V.method_1031(0, 0.2, 0), 2, 1.3, 0.05);
        }
    }

    /** Tumble pose: violent flailing that damps as they settle into the pool. */
    private PlayerDoll.Pose pose(float t) {
        PlayerDoll.Pose p = new PlayerDoll.Pose();
        // Brief stagger as the ground cracks, before they launch.
        float stag = Ease.range(t, 0.1f, 0.5f) * (1f - Ease.range(t, ERUPT, ERUPT + 0.1f));
        // Stagger ramps in from 0.1 s to 0.5 s and is cut off within 0.1 s of ERUPT.
        p.rArmRoll = -40f * stag + wave(t, 11f, 12f) * stag;
        p.lArmRoll = 40f * stag - wave(t, 11f, 12f) * stag;
        p.headPitch = 25f * stag;
        p.bodyPitch = 10f * stag;
        // Airborne flailing.
        float air = Ease.range(t, ERUPT, ERUPT + 0.2f)
                * (1f - Ease.range(t, SPLASH, SPLASH + 0.2f));
        p.rArmPitch += (-150f + wave(t, 17f, 35f)) * air;
        p.lArmPitch += (-140f - wave(t, 15f, 35f)) * air;
        p.rLegPitch = wave(t, 14f, 40f) * air;
        p.lLegPitch = -wave(t, 14f, 40f) * air;
        p.headPitch += -25f * air;

        // Lands in the pool: arms flail weakly, then go still.
        float land = Ease.range(t, SPLASH, SPLASH + 0.3f);
        if (land > 0) {
            // The left arm's wave fades out from SPLASH + 0.2 to SPLASH + 0.6.
            float weak = 1f - Ease.range(t, SPLASH + 0.2f, SPLASH + 0.6f);
            // Lerps from the airborne pose, so the landing pose takes over across 0.3 s.
            p.rArmPitch = Ease.lerp(p.rArmPitch, -172f + wave(t, 5f, 6f), land);
            p.rArmRoll = Ease.lerp(p.rArmRoll, -6f, land);
            p.lArmPitch = Ease.lerp(p.lArmPitch, -60f + wave(t, 12f, 30f) * weak, land);
            p.headPitch = Ease.lerp(p.headPitch, -40f, land);
            p.rLegPitch *= (1f - land);
            p.lLegPitch *= (1f - land);
        }
        return p;
    }

    @Override
    public void render(class_4587 stack, class_4597 buffers, class_243 cam, float t) {
        int sky = FX.lightAt(V);
        int glow = 0xF000F0;

        // ---- Victim body ------------------------------------------------
        if (t < GONE) {
            // Heat ramps up through the launch, then the melt takes over.
            float heat = Ease.range(t, ERUPT, ERUPT + 1.2f);
            float melt = Ease.range(t, SPLASH, GONE);
            float green = Ease.lerp(1f, 0.28f, heat);
            // red never drops below green. Example: at full heat and no melt, green = 0.28, red =
            // 0.5, blue = 0.252; at full melt red falls to green, 0.28.
            float red = Math.max(green, Ease.lerp(1f, 0.5f, heat) * (1f - melt * 0.6f));
            float blue = green * 0.9f;
            double yOff = feetY(t);

            stack.method_22903();
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + yOff - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            // Spins at 140 degrees per second only while airborne, from ERUPT to SPLASH.
            stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + (t > ERUPT && t < SPLASH ? (t - ERUPT) * 140f : 0)));
            float meltS = 1f - 0.4f * melt; // sinking into the pool
            // Melting squashes height to 0.6 and widens by 15%.
            stack.method_22905(1f + 0.15f * melt, meltS, 1f + 0.15f * melt);
            var doll = buffers.method_73477(KFXRenderTypes.translucent(victim.skin()));
            PlayerDoll.render(stack, doll, pose(t), victim.slim(),
                    t > ERUPT ? glow : sky, red, green, blue, 1f);
            stack.method_22909();
        }

        // One buffer serves the rim, pool, crust, column and crown, all drawn from the lava
        // texture.
        class_4588 vc = buffers.method_73477(KFXRenderTypes.translucent(lava.texture));

        // ---- Crater rim: a raised wall of rock around the pool ----------
        float rise = Ease.outCubic(Ease.range(t, 0.0f, ERUPT));
        // From SINK until just before the end, the rim and pool drop 0.5 blocks.
        float settle = Ease.inCubic(Ease.range(t, SINK, DURATION - 0.05f));
        // Shake applies only during the cracking phase.
        float shake = (t < ERUPT) ? 0.02f * (float) Math.sin(t * 70f) : 0f;
        // outBack can pass 1, so the rim briefly rises above ground level and grows past full size
        // before settling.
        float rimH = Ease.outBack(Ease.range(t, ERUPT - 0.1f, ERUPT + 0.35f));
        stack.method_22903();
        stack.method_22904(V.field_1352 - cam.field_1352 + shake,
                V.field_1351 - 0.35 + 0.35 * rimH - 0.5 * settle - cam.field_1351,
                V.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        // Before ERUPT the rim grows only to 0.8 scale; rimH takes it the rest of the way.
        float rs = 0.5f + 0.5f * Math.max(rise * 0.6f, rimH);
        stack.method_22905(rs, rs, rs);
        part(stack, vc, lava, "rim", sky, 1f, null);
        stack.method_22909();

        // ---- Molten pool (sinks away at the end) ------------------------
        float poolIn = Ease.range(t, ERUPT - 0.05f, ERUPT + 0.1f);
        // Before ERUPT the crust follows the rim's growth. After that it fades in only from GONE
        // over 1 s.
        float crust = (t < ERUPT) ? rise : Ease.range(t, GONE, GONE + 1.0f);
        stack.method_22903();
        stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 - cam.field_1351 - 0.03 - 0.5 * settle,
                V.field_1350 - cam.field_1350);
        stack.method_22907(class_7833.field_40716.rotationDegrees(yaw + t * 4f));
        // Scale is kept at 0.05 or more so the pool never collapses to zero width.
        float ps = Math.max(0.05f, (t < ERUPT) ? rise : 1f);
        stack.method_22905(ps, 1f, ps);
        if (poolIn > 0) part(stack, vc, lava, "pool", glow, 1f, null);
        if (crust > 0.01f) part(stack, vc, lava, "crust", (t < ERUPT) ? glow : sky, crust, null);
        stack.method_22909();

        // ---- Lava column: two counter-rotating layers under the victim ---
        float h = columnH(t);
        if (h > 0.05f) {
            for (int layer = 0; layer < 2; layer++) {
                stack.method_22903();
                stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 - cam.field_1351,
                        V.field_1350 - cam.field_1350);
                // Layer 0 turns at 160 degrees per second and layer 1 at 208 degrees per second
                // the other way.
                stack.method_22907(class_7833.field_40716.rotationDegrees((layer == 0 ? 1f : -1.3f) * t * 160f));
                // The layer index offsets the phase so the two layers pulse out of step.
                float thick = 1.0f + 0.06f * (float) Math.sin(t * 17f + layer);
                // The outer layer is 18% wider and drawn at 0.55 alpha.
                stack.method_22905((layer == 0 ? 1f : 1.18f) * thick, h, (layer == 0 ? 1f : 1.18f) * thick);
                part(stack, vc, lava, "column", glow, layer == 0 ? 1f : 0.55f, null);
                stack.method_22909();
            }
            // Crown globes at the top.
            stack.method_22903();
            // The crown sits 0.1 below the column top so it overlaps it.
            stack.method_22904(V.field_1352 - cam.field_1352, V.field_1351 + h - 0.1 - cam.field_1351,
                    V.field_1350 - cam.field_1350);
            stack.method_22907(class_7833.field_40716.rotationDegrees(t * 90f));
            float bulge = 0.8f + 0.25f * (float) Math.sin(t * 11f);
            stack.method_22905(bulge, 0.8f + 0.3f * (float) Math.sin(t * 13f + 1f), bulge);
            part(stack, vc, lava, "crown", glow, 1f, null);
            stack.method_22909();
        }
    }
}
