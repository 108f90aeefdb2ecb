package dev.aldanix.anim;

import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.render.MeshRenderer;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_765;

/** Small helpers shared by the animations: particles, sounds and a common RNG. */
public final class FX {

    /**
     * Static helpers only; it is never instantiated.
     */
    private FX() {}

    /**
     * One generator shared by all particle jitter and confetti colour picks.
     */
    public static final class_5819 RNG = class_5819.method_43047();

    /** A very plain blood-particle burst (red dust) used across animations. */
    public static final class_2394 BLOOD = new class_2390(0x8A0606, 1.6f);

    /** Darker, larger red dust. */
    public static final class_2394 BLOOD_DARK = new class_2390(0x4A0000, 2.2f);

    /** Golden dust for certain effects. */
    public static final class_2394 GOLD_DUST = new class_2390(0xFFD878, 1.1f);

    /** Confetti colours used when the blood option is set to CONFETTI. */
    private static final int[] CONFETTI = {0xFF4FA3, 0x8A4DFF, 0x3FD0FF, 0xFFD23F, 0x4FE07A};

    /** Applies the player's blood-style setting + the active particle tint to a particle type. */
    private static class_2394 tinted(class_2394 type) {
        // A null result means "spawn nothing". Every spawning helper checks for it before touching
        // the world.
        if (previewMode) return null; // keep the doll/preview fully visual - no world particles
        // OFF / SLIME / CONFETTI / SPARKS only replace the plain blood bursts (BLOOD / BLOOD_DARK);
        // all other particles pass through.
        if (type == BLOOD || type == BLOOD_DARK) {
            // A null setting behaves as ON. Matching is case-sensitive, and any unrecognised value
            // falls through to the tint check below, which leaves blood unchanged.
            switch (AldaNixConfig.get().blood == null ? "ON" : AldaNixConfig.get().blood) {
                case "OFF" -> { return null; }
                case "SLIME" -> { return new class_2390(type == BLOOD ? 0x5FC23A : 0x3A8A22, 1.6f); }
                // One colour is picked per call, and each helper calls tinted() once, so a whole
                // burst shares a single confetti colour.
                case "CONFETTI" -> { return new class_2390(CONFETTI[RNG.method_43048(CONFETTI.length)], 1.3f); }
                case "SPARKS" -> { return class_2398.field_11205; }
                default -> { }
            }
        }
        // an active effect tint recolours the other dust particles
        int t = MeshRenderer.tint;
        // A negative tint means none is active. Only dust of the same particle class as BLOOD is
        // recoloured. Blood is excluded so the blood-style choice above is never overridden by an
        // effect tint.
        if (t >= 0 && type instanceof class_2390
                && type != BLOOD && type != BLOOD_DARK) {
            return new class_2390(t, 1.4f);
        }
        return type;
    }

    /** Plays a single sound at a position. */
    public static void sound(class_243 at, class_3414 s, float volume, float pitch) {
        class_638 level = class_310.method_1551().field_1687;
        // Skipped while muted or in the menu preview; honours the AldaNix volume slider.
        if (AnimationManager.mutedNow || previewMode) return;
        // The configured volume scales every call. A result of zero or below, or no loaded world,
        // plays nothing.
        float v = volume * AldaNixConfig.get().volumeF();
        if (level == null || v <= 0) return;
        level.method_8486(at.field_1352, at.field_1351, at.field_1350, s, class_3419.field_15248, v, pitch, false);
    }

    public static void sound(class_243 at, class_6880<class_3414> s, float volume, float pitch) {
        sound(at, s.comp_349(), volume, pitch); // FX.sound itself skips when muted
    }

    /** Spawns a burst of particles in a cube around a point. */
    public static void burst(class_2394 type, class_243 at, int count, double spread, double speed) {
        type = tinted(type);
        if (type == null) return;
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return;
        // The count may round to 0, giving no particles at all. For example, 40 with a 0.5
        // particle setting in low-end mode becomes round(40 * 0.5 * 0.3) = 6.
        count = scaled(count);
        for (int i = 0; i < count; i++) {
            // Offsets are uniform per axis in [-spread, spread), so the burst fills a cube rather
            // than a sphere. Velocities lie in [-speed/2, speed/2).
            double ox = (RNG.method_43058() - 0.5) * 2.0 * spread;
            double oy = (RNG.method_43058() - 0.5) * 2.0 * spread;
            double oz = (RNG.method_43058() - 0.5) * 2.0 * spread;
            level.method_8406(type, at.field_1352 + ox, at.field_1351 + oy, at.field_1350 + oz,
                    (RNG.method_43058() - 0.5) * speed, (RNG.method_43058() - 0.5) * speed, (RNG.method_43058() - 0.5) * speed);
        }
    }

    /**
     * Spawns an upward shower of particles - the vertical counterpart of {@link #ring}. Particles start
     * spread over a small disc at the feet and fling up by {@code up} (with a little per-particle random)
     * and sideways by up to {@code side}, so they arc into a fountain / plume rather than a sphere.
     */
    public static void fountain(class_2394 type, class_243 at, int count, double spread, double up, double side) {
        type = tinted(type);
        if (type == null) return;
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return;
        count = scaled(count);
        for (int i = 0; i < count; i++) {
            double a = RNG.method_43058() * Math.PI * 2;
            double r = RNG.method_43058() * spread;
            // The radius is uniform in [0, spread), so particles crowd toward the centre of the
            // disc. Upward speed is up * 0.5 to 1.2, e.g. up = 0.4 gives 0.2 to 0.48.
            level.method_8406(type, at.field_1352 + Math.cos(a) * r, at.field_1351, at.field_1350 + Math.sin(a) * r,
                    Math.cos(a) * side * RNG.method_43058(), up * (0.5 + RNG.method_43058() * 0.7),
                    Math.sin(a) * side * RNG.method_43058());
        }
    }

    /** Spawns particles on a ring at ground level (for shockwaves etc.). */
    public static void ring(class_2394 type, class_243 center, double radius, int count, double upSpeed) {
        type = tinted(type);
        if (type == null) return;
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return;
        count = scaled(count);
        for (int i = 0; i < count; i++) {
            double a = RNG.method_43058() * Math.PI * 2;
            // Particles scatter between 0.75 and 1.1 times the radius so the ring looks ragged.
            // The 0.05 lift keeps them just above the ground plane.
            double r = radius * (0.75 + RNG.method_43058() * 0.35);
            level.method_8406(type, center.field_1352 + Math.cos(a) * r, center.field_1351 + 0.05, center.field_1350 + Math.sin(a) * r,
                    0, upSpeed * (0.5 + RNG.method_43058()), 0);
        }
    }

    /** Spawns one particle with a custom velocity. */
    public static void one(class_2394 type, class_243 at, class_243 vel) {
        type = tinted(type);
        if (type == null) return;
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return;
        level.method_8406(type, at.field_1352, at.field_1351, at.field_1350, vel.field_1352, vel.field_1351, vel.field_1350);
    }

    /** Block particles taken from the ground under a position (for ground-smash effects); dirt if there's only air. */
    public static class_2394 groundDebris(class_243 at) {
        class_638 level = class_310.method_1551().field_1687;
        class_2680 st = class_2246.field_10566.method_9564();
        if (level != null) {
            // Samples the block half a unit below the point, i.e. the one it stands on. If that is
            // air, the dirt default is kept.
            class_2680 below = level.method_8320(class_2338.method_49637(at.field_1352, at.field_1351 - 0.5, at.field_1350));
            if (!below.method_26215()) st = below;
        }
        return new class_2388(class_2398.field_11217, st);
    }

    /** Bone item-crack particles. */
    public static class_2394 boneShards() {
        return new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8606));
    }

    /**
     * Preview-only flag: while true no world particles or sounds are produced, keeping the menu
     * preview purely visual.
     */
    public static boolean previewMode = false;

    /**
     * Packed world light {@code (block << 4) | sky << 20} sampled just above a position, so decorative
     * parts blend with the world instead of shining at full brightness underground.
     */
    public static int lightAt(class_243 at) {
        // 0xF000F0 is block light 15 (15 << 4) combined with sky light 15 (15 << 20) in the packed
        // format above.
        if (previewMode) return 0xF000F0;             // full-bright in the menu preview
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return 0xF000F0;
        // Sampling half a unit up means a point resting on the ground reads the open space above
        // it rather than the solid block it touches.
        class_2338 p = class_2338.method_49637(at.field_1352, at.field_1351 + 0.5, at.field_1350);
        return class_765.method_23687(mc.field_1687.method_8314(class_1944.field_9282, p),
                mc.field_1687.method_8314(class_1944.field_9284, p));
    }

    /** Scales a particle count by the particle setting, cut further in low-end mode. */
    private static int scaled(int count) {
        AldaNixConfig c = AldaNixConfig.get();
        // Low-end mode keeps 30% on top of the particle setting. Math.round makes tiny results
        // collapse to 0.
        return Math.round(count * c.particlesF() * (c.lowEnd ? 0.3f : 1f));
    }
}
