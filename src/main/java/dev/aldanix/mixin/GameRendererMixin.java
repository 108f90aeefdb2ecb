package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.cutscene.Cutscene;
import dev.aldanix.media.MediaHud;

import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Kill-FX render hooks: hide the first-person hand during a shot, and drop view bob + hurt-cam while a cutscene owns the camera. Cosmetic only. */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Inject(method = "method_3172", at = @At("HEAD"), cancellable = true) // renderItemInHand
    private void aldanix$noHand(float partialTick, boolean sleeping, Matrix4f projection, CallbackInfo ci) {
        // The hand is skipped when a cutscene has taken over or media mode asks for it. Any fault
        // defaults to drawing it.
        if (Safe.check("hide hand", () -> Cutscene.takenOver() || MediaHud.hideHand(), false)) ci.cancel();
    }

    /**
     * Skip view-bob and the hurt-cam tilt while a cutscene is active, so they don't shake
     * the cutscene camera.
     */
    @Inject(method = "method_3186", at = @At("HEAD"), cancellable = true) // bobView
    private void aldanix$noBob(class_4587 stack, float partialTick, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole transform for this frame. Both hooks default to false
        // on error, so the vanilla shake stays.
        if (Safe.check("cutscene view", Cutscene::active, false)) ci.cancel();
    }

    @Inject(method = "method_3198", at = @At("HEAD"), cancellable = true) // bobHurt
    private void aldanix$noHurt(class_4587 stack, float partialTick, CallbackInfo ci) {
        if (Safe.check("cutscene view", Cutscene::active, false)) ci.cancel();
    }
}
