// Stand-in for Minecraft's EntityRenderer (class_897): fills the render state.
package net.minecraft;

public class class_897 {
    /** updateRenderState(entity, state, tickDelta): the name tag */
    public void method_62354(class_1297 entity, class_10017 state, float tickDelta) {
        state.field_53337 = entity.method_5477();
    }
}
