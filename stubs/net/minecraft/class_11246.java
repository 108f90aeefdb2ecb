// Stand-in for Minecraft's GUI render state (class_11246): special elements are rendered at once by their registered renderer.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;

public final class class_11246 {
    /** addSpecialElement */
    public void method_70922(class_11256 state) {
        SpecialGuiElementRegistry.draw(state);
    }
}
