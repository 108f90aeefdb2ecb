// Stand-in for Minecraft's Camera (class_4184): position and rotation, following its entity.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();
    private class_1297 entity;

    /** update(area, focusedEntity, thirdPerson, inverseView, tickDelta): eye position and look of the entity */
    public void method_19321(class_1937 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        entity = focused;
        if (focused == null) return;
        method_19325(focused.method_5705(tickDelta), focused.method_5695(tickDelta));
        method_19322(focused.method_5836(tickDelta));
    }

    /** setPos */
    protected void method_19322(class_243 p) { pos = p; }

    /** setRotation(yaw, pitch) */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), (float) Math.toRadians(-pitch), 0);
    }

    /** the camera position */
    public class_243 method_71156() { return pos; }

    public float yaw() { return yaw; }
    public float pitch() { return pitch; }

    /** getRotation */
    public Quaternionf method_23767() { return rotation; }

    /** getSubmersionType: the stand-in world has no fluids */
    public class_5636 method_19334() { return class_5636.field_27888; }
}
