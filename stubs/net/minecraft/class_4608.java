// Stand-in for Minecraft's OverlayTexture (class_4608): the 16x16 hurt/white overlay image, nothing on a GPU.
package net.minecraft;

public class class_4608 {
    /** DEFAULT_UV: packUv(0, 10) */
    public static final int field_21444 = 10 << 16;

    private final class_1043 field_21013;

    public class_4608() {
        class_1011 img = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // rows 0-7: the red hurt tint; rows 8-15: white fading with x
                img.method_61941(x, y, y < 8 ? 0xB2FF0000 : (int) ((1f - x / 15f * 0.75f) * 255) << 24 | 0xFFFFFF);
            }
        }
        field_21013 = new class_1043(() -> "overlay", img);
    }
}
