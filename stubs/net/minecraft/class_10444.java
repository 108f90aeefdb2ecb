// Stand-in for Minecraft's ItemRenderState (class_10444): what the item model manager filled in.
package net.minecraft;

public class class_10444 {
    String item = "empty";
    class_811 context;

    /** render(matrices, queue, light, overlay, outlineColor): recorded */
    public void method_65604(class_4587 ms, class_11659 queue, int light, int overlay, int outline) {
        org.joml.Vector3f at = ms.method_23760().method_23761().getTranslation(new org.joml.Vector3f());
        queue.submit(String.format("item %s %s at %.2f,%.2f,%.2f", item, context, at.x, at.y, at.z));
    }
}
