// Stand-in for Minecraft's InGameOverlayRenderer (class_4603): the fire overlay is recorded with its height.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_4603 {
    /** renderFireOverlay(matrices, consumers, sprite) */
    public static void method_23070(class_4587 stack, class_4597 buffers, class_1058 sprite) {
        Trace.world(String.format(java.util.Locale.ROOT, "fire overlay %s y %.2f", sprite, stack.method_23760().method_23761().m31()));
    }
}
