// Stand-in for Minecraft's PlayerEntityRenderer (class_1007).
package net.minecraft;

public class class_1007 extends class_922 {
    /** updateRenderState(player, state, tickDelta): name tag, skin textures; the stand-in's players hang their capes still */
    public void method_62604(class_11890 player, class_10055 state, float tickDelta) {
        method_62354((class_742) player, state, tickDelta);
        state.skin = ((class_742) player).method_52814();
        state.field_53536 = state.field_53537 = state.field_53538 = 0f;
    }
}
