package dev.aldanix.anim;

/**
 * Easing curves for the effects. Each takes a progress k in [0, 1] and
 * returns the eased value; outBack and outElastic overshoot 1 on the way.
 */
public final class Ease {
    /** Overshoot of the back curves. */
    private static final float BACK = 1.70158f;

    private Ease() {}

    /** Progress of v through [a, b], clamped to [0, 1]. */
    public static float range(float v, float a, float b) {
        return clamp01((v - a) / (b - a));
    }

    /** a + (b - a) * k, not clamped (outBack results above 1 carry through). */
    public static float lerp(float a, float b, float k) {
        return a + (b - a) * k;
    }

    public static float clamp01(float k) {
        return k < 0f ? 0f : (k > 1f ? 1f : k);
    }

    public static float inQuad(float k) {
        return k * k;
    }

    public static float outQuad(float k) {
        return 1f - (1f - k) * (1f - k);
    }

    public static float inCubic(float k) {
        return k * k * k;
    }

    public static float outCubic(float k) {
        float u = 1f - k;
        return 1f - u * u * u;
    }

    public static float inOutCubic(float k) {
        if (k < 0.5f) return 4f * k * k * k;
        float u = -2f * k + 2f;
        return 1f - u * u * u / 2f;
    }

    /** Exactly 0 at 0. */
    public static float inExpo(float k) {
        return k <= 0f ? 0f : (float) Math.pow(2, 10 * k - 10);
    }

    public static float outBack(float k) {
        float u = k - 1f;
        return 1f + (BACK + 1f) * u * u * u + BACK * u * u;
    }

    public static float inBack(float k) {
        return (BACK + 1f) * k * k * k - BACK * k * k;
    }

    /** Exactly 0 at 0 and 1 at 1. */
    public static float outElastic(float k) {
        if (k <= 0f) return 0f;
        if (k >= 1f) return 1f;
        return (float) (Math.pow(2, -10 * k) * Math.sin((k * 10 - 0.75) * (2 * Math.PI / 3)) + 1);
    }
}
