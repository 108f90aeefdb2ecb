// Stand-in for Minecraft's EntityRenderDispatcher (class_898).
package net.minecraft;

public class class_898 {
    /** shouldRender(entity, frustum, x, y, z): every entity is in view in the stand-in */
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }
}
