package dev.aldanix.client;

import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_10055;

/** Smooths the cape angles vanilla computes with damped springs, so the cape
 *  lags behind and bounces; a slow idle sway gives life while standing, and a
 *  flutter fades in with speed (taken from the lean angle, not the input). */
public final class CapePhysics {
    private CapePhysics() {}
    /**
     * The spring state is static, so every call shares one set of springs.
     */
    private static float lean, leanV, flap, flapV, side, sideV;
    private static long last = 0L;

    public static void apply(class_10055 state) {
        String mode = AldaNixConfig.get().capePhysics;
        if (mode == null || mode.equals("OFF")) return;
        boolean floaty = mode.equals("FLOATY");
        long now = System.nanoTime();
        // The first call assumes about 16 ms. Steps are capped at 50 ms so a stall cannot throw
        // the springs far past their targets.
        float dt = last == 0L ? 0.016f : Math.min(0.05f, (now - last) / 1_000_000_000f);
        last = now;
        float k = floaty ? 22.0f : 55.0f;   // spring stiffness
        float damp = floaty ? 3.5f : 8.0f;
        float t = now / 1_000_000_000f;

        // the angles vanilla derived for this frame are the spring targets
        float targetLean = state.field_53537;
        float targetFlap = state.field_53536;
        float targetSide = state.field_53538;

        if (dt > 0.0005f) {   // skip near-zero time steps
            // the LAG + BOUNCE: a damped spring springs onto the moving target; its
            // overshoot + stiffness/damping IS the elastic overlap and the settle-bounce.
            leanV += ((targetLean - lean) * k - leanV * damp) * dt;
            lean += leanV * dt;
            flapV += ((targetFlap - flap) * k - flapV * damp) * dt;
            flap += flapV * dt;
            sideV += ((targetSide - side) * k - sideV * damp) * dt;
            side += sideV * dt;
        }
        // Speed from the MOTION (lean) rather than the input, so it's identical in
        // every direction: W, strafe and diagonals alike. `moving` is therefore high
        // only when genuinely travelling and ~0 once the cape has settled to rest.
        float moving = Math.min(1f, targetLean / 40f);
        // gentle idle sway, fading as you move
        float idle = (floaty ? 5f : 3f) * (0.5f + 0.5f * (float) Math.sin(t * (floaty ? 1.1f : 1.6f))) * (1f - moving);
        float flutter = (float) Math.sin(t * 11f) * (floaty ? 3.5f : 2f) * moving;

        // Lean is clamped at 0, so idle sway and flutter never swing the cape forward past
        // vertical.
        state.field_53537 = Math.max(0f, lean + idle + flutter);
        state.field_53536 = flap;   // the spring already overshoots, no extra kick needed
        state.field_53538 = side + (float) Math.sin(t * 0.9f) * (floaty ? 3f : 1.5f) * (1f - moving);
    }
}
