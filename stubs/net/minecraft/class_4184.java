// Stand-in for Minecraft's Camera (class_4184): position and rotation, following its entity.
package net.minecraft;

import dev.aldanix.cutscene.Cutscene;
import net.minecraft.client.main.Trace;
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
        // Mixin is not applied: the mod's camera hook at the end of update is followed here, the
        // cutscene pose blended in by its weight, and each applied pose is printed.
        Cutscene.CamPose p = Cutscene.current();
        if (p == null || p.pos() == null || p.weight() <= 0.001f) return;
        if (!Double.isFinite(p.pos().field_1352 + p.pos().field_1351 + p.pos().field_1350 + p.yaw() + p.pitch())) return;
        float w = Math.min(1f, p.weight());
        method_19322(pos.method_35590(p.pos(), w));
        method_19325(Cutscene.lerpAngle(yaw, p.yaw(), w), pitch + (p.pitch() - pitch) * w);
        Trace.event("camera", String.format(java.util.Locale.ROOT, "pose %.2f %.2f %.2f yaw %.1f pitch %.1f weight %.2f",
                pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch, w));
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

    /** getRotation */
    public Quaternionf method_23767() { return rotation; }

    /** getSubmersionType: the stand-in world has no fluids */
    public class_5636 method_19334() { return class_5636.field_27888; }
}
