// Stand-in for Minecraft's NativeImage (class_1011): a plain ARGB pixel array, no native memory.
package net.minecraft;

public class class_1011 {
    final int width, height;
    final int[] argb;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.argb = new int[width * height];
    }

    /** setColorArgb(x, y, argb) */
    public void method_61941(int x, int y, int color) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
        argb[y * width + x] = color;
    }
}
