package dev.aldanix.render;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;

/** Custom render layers. */
public final class KFXRenderTypes {
    private KFXRenderTypes() {}

    /**
     * Insertion order and no duplicates: each layer is flushed once, in first-use order.
     */
    private static final Set<class_1921> USED_THIS_FRAME = new LinkedHashSet<>();
    private static boolean textDrawn;

    public static void markTextDrawn() { textDrawn = true; }

    /** Translucent layer for the texture; also remembers the texture for part capture. */
    public static class_1921 translucent(class_2960 texture) {
        // Gear.capturing() compares against this value, so every call here changes capture state.
        lastTexture = texture;
        class_1921 rl = class_12249.method_76000(texture);
        USED_THIS_FRAME.add(rl);
        return rl;
    }

    public static class_1921 glow(class_2960 texture) {
        class_1921 rl = class_12249.method_76002(texture);
        USED_THIS_FRAME.add(rl);
        return rl;
    }

    /** Draw every layer we emitted this frame and reset the bookkeeping. */
    public static void flush(class_4597 provider) {
        // Only this provider subtype is drawn; bookkeeping is reset either way.
        if (provider instanceof class_4597.class_4598 imm) {
            for (class_1921 rl : USED_THIS_FRAME) imm.method_22994(rl);
            // Runs only when markTextDrawn() was called since the last flush.
            if (textDrawn) imm.method_22993();
        }
        textDrawn = false;
        USED_THIS_FRAME.clear();
    }

    /** Texture of the last translucent layer requested. */
    public static class_2960 lastTexture;

}
