// Stand-in for Minecraft's HeldItemRenderer (class_759): a first-person item is recorded with its height.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_759 {
    /** renderFirstPersonItem(player, tickDelta, pitch, hand, swing, item, equip, matrices, queue, light) */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swing, class_1799 item,
                            float equip, class_4587 pose, class_11659 queue, int light) {
        if (item.method_7960()) return;
        queue.submit(String.format(java.util.Locale.ROOT, "held %s y %.2f", item, pose.method_23760().method_23761().m31()));
    }
}
