// Stand-in for Minecraft's LivingEntityRenderer (class_922).
package net.minecraft;

public class class_922 extends class_897 {
    @Override
    protected boolean hasLabel(class_1297 entity, double distSq) { return method_4055((class_1309) entity, distSq); }

    /** hasLabel(entity, squaredDistance): not for the camera entity or the invisible */
    protected boolean method_4055(class_1309 entity, double distSq) {
        return entity != class_310.method_1551().method_1560() && !entity.method_5767();
    }
}
