package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.client.CapePhysics;

import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_11890;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs the cape springs on this client's own player once vanilla has filled its render state. */
@Mixin(class_1007.class)
public abstract class CapePhysicsMixin {

    @Inject(method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
    private void aldanix$capePhysics(class_11890 player, class_10055 state, float tickDelta, CallbackInfo ci) {
        // The springs are one static set, so only the own player drives them.
        if (player != class_310.method_1551().field_1724) return;
        try { CapePhysics.apply(state); } catch (Throwable t) { Safe.fail("cape physics", t); }
    }
}
