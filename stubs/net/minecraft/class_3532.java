// Stand-in for Minecraft's MathHelper (class_3532): real maths.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** sin */
    public static float method_15374(float v) { return (float) Math.sin(v); }

    /** clamp */
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** lerpAngleDegrees(delta, start, end) */
    public static float method_17821(float delta, float start, float end) {
        float d = (end - start) % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return start + delta * d;
    }
}
