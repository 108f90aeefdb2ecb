/*
 * Forces the name-visibility check to return true for the local player when ownNameTag is enabled
 * and the other listed conditions hold.
 */
package dev.aldanix.mixin;

import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets players enable a cosmetic self nameplate, shown outside first-person view. */
@Mixin(class_922.class)
public abstract class ShowOwnNameMixin {

    @Inject(method = "method_4055(Lnet/minecraft/class_1309;D)Z", at = @At("HEAD"), cancellable = true) // shouldShowName
    private void aldanix$ownName(class_1309 entity, double distSq, CallbackInfoReturnable<Boolean> cir) {
        class_310 mc = class_310.method_1551();
        // All five conditions must hold; otherwise the hook does nothing and vanilla's own answer
        // stands, so other entities are never affected.
        if (entity == mc.field_1724 && AldaNixConfig.get().ownNameTag
                && !mc.field_1690.method_31044().method_31034() && class_310.method_1498() && !entity.method_5767()) {
            cir.setReturnValue(true);
        }
    }
}
