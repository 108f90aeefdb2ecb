// Stand-in for Minecraft's GameRenderer (class_757): holds the camera, overlay, fog and lighting objects.
package net.minecraft;

import net.minecraft.client.main.Trace;
import org.joml.Matrix4f;

public class class_757 {
    private final class_4184 camera = new class_4184();
    private final class_4608 overlay = new class_4608();
    private final class_758 field_60793 = new class_758();
    private final class_308 lighting = new class_308();
    private final class_759 heldItems = new class_759();

    /** getCamera */
    public class_4184 method_19418() { return camera; }

    /** getOverlayTexture */
    public class_4608 method_22975() { return overlay; }

    /** getDiffuseLighting */
    public class_308 method_71114() { return lighting; }

    /** view distance in blocks */
    public float method_32796() { return class_310.method_1551().field_1690.method_38521() * 16f; }

    /** renderItemInHand(tickDelta, sleeping, projection): the items in both hands */
    public void method_3172(float tickDelta, boolean sleeping, Matrix4f projection) {
        class_746 p = class_310.method_1551().field_1724;
        Trace.world("hand");
        class_11659 queue = new class_11659();
        heldItems.method_3228(p, tickDelta, p.method_5695(tickDelta), class_1268.field_5808, 0f, p.method_6047(), 0f, new class_4587(), queue, 0xF000F0);
        heldItems.method_3228(p, tickDelta, p.method_5695(tickDelta), class_1268.field_5810, 0f, p.method_6079(), 0f, new class_4587(), queue, 0xF000F0);
    }

    /** bobView: recorded */
    public void method_3186(class_4587 stack, float tickDelta) { Trace.world("view bob"); }

    /** tiltViewWhenHurt: recorded */
    public void method_3198(class_4587 stack, float tickDelta) { Trace.world("hurt tilt"); }
}
