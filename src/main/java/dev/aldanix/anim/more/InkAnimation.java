/*
 * Plays a timed ink-burst effect for one victim. onTick fires sounds and particle bursts as t
 * passes SWELL and BURST. render draws a doll that swells and takes on the ink tint before BURST,
 * then the pool, splats and droplets after it. Both methods share the ink colour and the splat and
 * droplet layouts, which the constructor rolls once from the victim's UUID, so every frame of one
 * playback reuses the same random layout.
 */
package dev.aldanix.anim.more;

import dev.aldanix.anim.Ease;
import dev.aldanix.anim.FX;
import dev.aldanix.anim.PropAnimation;
import dev.aldanix.anim.VictimSnapshot;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.render.MeshModel;
import dev.aldanix.render.PlayerDoll;
import dev.aldanix.render.Prims;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;

/**
 * Ink Burst — the victim swells with ink and bursts into a spreading splat
 * with falling droplets.
 */
public final class InkAnimation extends PropAnimation {

    private static final float DURATION = 5.0f;
    private static final float SWELL = 0.05f;
    private static final float BURST = 0.55f;
    private static final float FADE = 3.6f;

    /**
     * Masking with 0xFFFFFF drops the top byte of the accent colour, so only the 24 RGB bits
     * remain for both the particle colour and the channel split in render.
     */
    private final int ink = AldaNixConfig.get().uiAccent & 0xFFFFFF;
    /**
     * Each row is rolled in the constructor: angle in [0, 2π), distance in [1.4, 2.8), size in
     * [0.12, 0.42) and rotation in degrees in [0, 90).
     */
    private final double[][] splats = new double[9][4]; // angle dist size rot
    private final class_243[] drops = new class_243[12];

    public InkAnimation(VictimSnapshot victim) {
        super(victim);
        // Seeding from the UUID's low bits makes the same victim produce the same splat and
        // droplet layout on every playback.
        var rng = class_5819.method_43049(victim.uuid().getLeastSignificantBits() ^ 3L);
        for (double[] sp : splats) {
            sp[0] = rng.method_43058() * Math.PI * 2;
            sp[1] = 1.4 + rng.method_43058() * 1.4;
            sp[2] = 0.12 + rng.method_43058() * 0.3;
            sp[3] = rng.method_43058() * 90;
        }
        for (int i = 0; i < drops.length; i++) {
            double a = rng.method_43058() * Math.PI * 2;
            // Each droplet gets a random launch direction, a separately rolled horizontal speed of
            // 1 to 3 on x and on z, and an upward speed of 2 to 4.
            drops[i] = new class_243(Math.cos(a) * (1.0 + rng.method_43058() * 2.0), 2.0 + rng.method_43058() * 2.0, Math.sin(a) * (1.0 + rng.method_43058() * 2.0));
        }
    }

    @Override
    public float duration() { return DURATION; }

    @Override
    protected void onTick(float prev, float t) {
        if (crossed(prev, t, SWELL)) FX.sound(V, class_3417.field_15235, 1.0f, 0.8f);
        if (crossed(prev, t, BURST)) {
            FX.sound(V, class_3417.field_15121, 2.0f, 0.6f);
            FX.sound(V, class_3417.field_15095, 1.6f, 0.5f);
            FX.sound(V, class_3417.field_14737, 1.2f, 0.7f);
            FX.burst(new class_2390(ink, 2.2f), V.method_1031(0, 1.0, 0), 70, 0.6, 0.5);
            FX.burst(class_2398.field_11233, V.method_1031(0, 1.0, 0), 30, 0.4, 0.2);
        }
        // Sprinkles small ink particles every 0.1 s for 1.2 s after the burst.
        if (t > BURST && t < BURST + 1.2f && every(prev, t, BURST, BURST + 1.2f, 0.1f))
            FX.burst(new class_2390(ink, 1.2f), V.method_1031(0, 0.2, 0), 4, 1.4, 0.01);
    }

    @Override
    public void render(class_4587 ms, class_4597 buffers, class_243 cam, float t) {
        int light = light();
        // fade stays at 1 until FADE and drops toward 0 by DURATION, so everything after the burst
        // fades out over the last 1.4 s.
        float fade = 1.0f - Ease.range(t, FADE, DURATION);
        // Splits ink into 0..1 channels, for example 0xFF8000 gives r = 1, g ≈ 0.502, b = 0.
        float r = ((ink >> 16) & 0xFF) / 255f, g = ((ink >> 8) & 0xFF) / 255f, b = (ink & 0xFF) / 255f;

        if (t < BURST) {
            // Ink swell: the doll tints toward the ink color and bloats.
            float pull = Ease.range(t, SWELL, BURST);
            var pose = new PlayerDoll.Pose();
            pose.rArmRoll = -30.0f * pull;
            pose.lArmRoll = 30.0f * pull;
            // At full pull the base scale is 1.25, and a fast sine adds a ±0.04 wobble that also
            // grows with pull.
            float swell = 1f + 0.25f * pull + 0.04f * (float) Math.sin(t * 40) * pull;
            body(ms, buffers, cam, V, yaw, pose, light,
                    Ease.lerp(1f, r, pull * 0.6f), Ease.lerp(1f, g, pull * 0.6f), Ease.lerp(1f, b, pull * 0.6f),
                    1f, m -> {
                // Translating up, scaling, then translating back makes the bloat centre on height
                // 1 instead of the doll's feet.
                m.method_46416(0, 1, 0);
                m.method_22905(swell, 1.0f + 0.08f * pull, swell);
                m.method_46416(0, -1, 0);
            });
        }
        // From BURST on, the doll is no longer drawn and only the splat remains.
        if (t < BURST) return;
        float bt = t - BURST;
        MeshModel mesh = model("inksplat");
        // The pool uses the ink colour at half brightness, so it reads as a dark rim under the
        // coloured splat.
        float dr = r * 0.5f, dg = g * 0.5f, db = b * 0.5f;
        // Spreading dark pool.
        float pool = Ease.outBack(Ease.range(bt, 0f, 0.25f));
        // The extra 10° turns the pool relative to the top splat so their outlines don't line up.
        push(ms, cam, V.method_1031(0, 0.01, 0), yaw + 10f);
        ms.method_22903();
        // The pool is 8% wider than the top splat, and the nested save keeps this scale from
        // carrying over to the coloured splat.
        ms.method_22905(pool * 1.08f, 1f, pool * 1.08f);
        mpart(ms, buffers, mesh, "splat", light, dr, dg, db, 0.95f * fade, false, null);
        ms.method_22909();
        // Colored splat on top.
        ms.method_22904(0, 0.006, 0);
        ms.method_22905(pool, 1f, pool);
        mpart(ms, buffers, mesh, "splat", light, r, g, b, 0.97f * fade, false, null);
        ms.method_22909();
        // Spreading splats (staggered pops).
        for (double[] sp : splats) {
            // Each splat pops 0.08 s per unit of its distance after the burst and takes 0.2 s. For
            // distance 2.0 the pop starts at 0.16 s and ends at 0.36 s, so farther splats appear
            // later.
            float p = Ease.outBack(Ease.range(bt, (float) sp[1] * 0.08f, (float) sp[1] * 0.08f + 0.2f));
            // Skips splats whose pop has barely started.
            if (p <= 0.01f) continue;
            class_243 at = V.method_1031(Math.cos(sp[0]) * sp[1] * 1.15, 0.014,
                    Math.sin(sp[0]) * sp[1] * 1.15);
            push(ms, cam, at, (float) sp[3]);
            // A splat with rolled size 0.3 ends up 0.6 wide once p reaches 1.
            float ss = (float) sp[2] * 2.0f * p;
            ms.method_22905(ss, 1f, ss);
            mpart(ms, buffers, mesh, "drop", light, r, g, b, 0.95f * fade, false, null);
            ms.method_22909();
        }
        // Falling droplets while they fly.
        float dropT = Math.min(bt, 0.6f);
        if (bt < 0.6f) {
            class_4588 vc = lit(buffers, WHITE);
            for (class_243 d : drops) {
                double y = 1.0 + d.field_1351 * dropT - 9f * dropT * dropT;
                if (y < 0) continue;
                push(ms, cam, V.method_1031(d.field_1352 * dropT, y, d.field_1350 * dropT), 0);
                Prims.sphere(ms, vc, 0.07f, light, (ink >> 16) & 255, (ink >> 8) & 255, ink & 255, 255);
                ms.method_22909();
            }
        }
    }
}
