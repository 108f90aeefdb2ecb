package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.cutscene.Cutscene;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies a smooth camera blend toward the active cutscene angle (cosmetic-only). */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow protected abstract void method_19322(class_243 pos);
    @Shadow protected abstract void method_19325(float yaw, float pitch);
    @Shadow public abstract class_243 method_71156();

    /**
     * Applies a cutscene take-over angle. This is purely visual — it changes where
     * the client renders the camera and never touches gameplay. The camera hand-off
     * is blended in continuously so the move into / out of a cutscene is a smooth
     * cinematic ease rather than a hard leap.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void aldanix$cutscene(class_1937 level, class_1297 entity, boolean detached, boolean mirror, float partialTick, CallbackInfo ci) {
        try {
            Cutscene.CamPose p = Cutscene.current();
            // Near-zero weight or no entity means no blend. Weight is clamped to 1 below, so a
            // larger value never pushes past the cutscene pose.
            if (p == null || p.pos() == null || p.weight() <= 0.001f || entity == null) return;
            float w = Math.min(1f, p.weight());
            class_243 base = method_71156();  // the normal live eye position
            class_243 to = p.pos();
            // A non-finite coordinate or angle would spread through the lerp into the camera, so
            // such a frame keeps the normal pose.
            if (!Double.isFinite(to.field_1352) || !Double.isFinite(to.field_1351) || !Double.isFinite(to.field_1350)
                    || !Float.isFinite(p.yaw()) || !Float.isFinite(p.pitch())) return; // garbage -> leave the camera alone
            // The blend starts from the entity's interpolated rotation, so weight 0.5 lands
            // halfway between the live view and the cutscene angle.
            float yaw = entity.method_5705(partialTick);
            float pitch = entity.method_5695(partialTick);
            // smoothly lerp position + rotation toward the cutscene frame by the current weight
            method_19322(base.method_35590(to, w));
            // Yaw goes through lerpAngle, while pitch is lerped linearly.
            method_19325(Cutscene.lerpAngle(yaw, p.yaw(), w), pitch + (p.pitch() - pitch) * w);
        } catch (Throwable t) { Safe.fail("cutscene camera", t); } // never crash the render every frame
    }
}
