// Stand-in for Minecraft's EntityRenderer (class_897): fills the render state.
package net.minecraft;

public class class_897 {
    /** updateRenderState(entity, state, tickDelta): the name tag, where the entity has one */
    public void method_62354(class_1297 entity, class_10017 state, float tickDelta) {
        class_1297 camera = class_310.method_1551().method_1560();
        state.field_53337 = hasLabel(entity, camera == null ? 0 : entity.method_5858(camera)) ? entity.method_5477() : null;
    }

    /** hasLabel: not for the camera entity */
    protected boolean hasLabel(class_1297 entity, double distSq) {
        return entity != class_310.method_1551().method_1560();
    }
}
