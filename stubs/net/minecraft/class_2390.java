// Stand-in for Minecraft's DustParticleEffect (class_2390): colour and scale.
package net.minecraft;

public class class_2390 implements class_2394 {
    private final int color;
    private final float scale;

    public class_2390(int color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override public String toString() { return String.format("minecraft:dust #%06X %.1f", color & 0xFFFFFF, scale); }
}
