// Stand-in for Minecraft's EntityRenderDispatcher (class_898).
package net.minecraft;

import dev.aldanix.Safe;
import dev.aldanix.anim.AnimationManager;

public class class_898 {
    /** shouldRender(entity, frustum, x, y, z): every entity is in view in the stand-in */
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
        // Mixin is not applied: the mod's hook at the head is followed here, a body an effect
        // hides is not drawn.
        return !Safe.check("hide body", () -> AnimationManager.isHidden(entity.method_5667()), false);
    }
}
