package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.anim.AnimationManager;

import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides exactly the entity an effect is playing on — and does so inside the entity
 * renderer itself, so no framebuffer pixels or transparency are needed. The entity is
 * still there; we simply never draw it locally.
 */
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {

    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void aldanix$hideVictim(E entity, class_4604 frustum, double x, double y, double z, CallbackInfoReturnable<Boolean> cir) {
        // Returning false skips the entity for this frame. On error the check yields false, so a
        // fault leaves the entity drawn.
        if (Safe.check("hide body", () -> AnimationManager.isHidden(entity.method_5667()), false)) {
            cir.setReturnValue(false);
        }
    }
}
