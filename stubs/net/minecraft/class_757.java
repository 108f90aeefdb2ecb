// Stand-in for Minecraft's GameRenderer (class_757): holds the camera, overlay, fog and lighting objects.
package net.minecraft;

import dev.aldanix.Safe;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.media.MediaHud;
import dev.aldanix.mixin.GameRendererAccessor;
import net.minecraft.client.main.Trace;
import org.joml.Matrix4f;

public class class_757 implements GameRendererAccessor {
    private final class_4184 camera = new class_4184();
    private final class_4608 overlay = new class_4608();
    private final class_758 field_60793 = new class_758();
    private final class_308 lighting = new class_308();

    @Override
    public class_758 aldanix$fogRenderer() { return field_60793; }

    /** getCamera */
    public class_4184 method_19418() { return camera; }

    /** getOverlayTexture */
    public class_4608 method_22975() { return overlay; }

    /** getDiffuseLighting */
    public class_308 method_71114() { return lighting; }

    /** view distance in blocks */
    public float method_32796() { return class_310.method_1551().field_1690.method_38521() * 16f; }

    /** renderItemInHand(tickDelta, sleeping, projection): recorded */
    public void method_3172(float tickDelta, boolean sleeping, Matrix4f projection) {
        // Mixin is not applied: the mod's hook at the head is followed here, no hand while a
        // cutscene has the camera or media mode hides it.
        if (Safe.check("hide hand", () -> Cutscene.takenOver() || MediaHud.hideHand(), false)) return;
        Trace.world("hand");
    }

    /** bobView: the stand-in view has no bobbing */
    public void method_3186(class_4587 stack, float tickDelta) {}

    /** tiltViewWhenHurt: the stand-in view has no hurt tilt */
    public void method_3198(class_4587 stack, float tickDelta) {}
}
