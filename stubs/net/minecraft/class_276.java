// Stand-in for Minecraft's Framebuffer (class_276): only its size; nothing is drawn into it.
package net.minecraft;

public class class_276 {
    public final int field_1482; // textureWidth
    public final int field_1481; // textureHeight

    public class_276(int width, int height) {
        this.field_1482 = width;
        this.field_1481 = height;
    }
}
