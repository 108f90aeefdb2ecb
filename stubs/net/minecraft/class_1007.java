// Stand-in for Minecraft's PlayerEntityRenderer (class_1007).
package net.minecraft;

public class class_1007 extends class_922 {
    /** updateRenderState(player, state, tickDelta): the cape angles stay as the host set them */
    public void method_62604(class_11890 player, class_10055 state, float tickDelta) {}
}
