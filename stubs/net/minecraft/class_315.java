// Stand-in for Minecraft's GameOptions (class_315): the few options the mod and host read.
package net.minecraft;

import net.minecraft.client.main.Trace;
import org.lwjgl.glfw.GLFW;

public class class_315 {
    public boolean field_1842;  // hudHidden (F1)
    /** togglePerspectiveKey (F5) */
    public final class_304 field_1824 = new class_304("key.togglePerspective", class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F5, class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "misc")));
    private class_5498 perspective = class_5498.field_26664;
    // The stand-in starts at GUI scale 2 (window 1280x720 -> 640x360 scaled) and render distance 12.
    private final class_7172<Integer> guiScale = new class_7172<>(2);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
        Trace.event("camera", new String[]{"first person", "third person back", "third person front"}[perspective.ordinal()]);
    }

    public class_7172<Integer> method_42474() { return guiScale; }

    /** getClampedViewDistance (no server limit in the stand-in). */
    public int method_38521() { return viewDistance.method_41753(); }
}
