/*
 * Rewrites the name component in an entity's render state after vanilla has filled it. The local
 * player's name goes through ClientFeatures.styledName when ownNameTag is on. Other players' names
 * go through remoteName when Online holds a record for their UUID.
 */
package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.net.Online;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds cosmetic Kill FX markers to nameplates. No gameplay effect. */
@Mixin(class_897.class)
public abstract class NameTagMixin {

    @Inject(method = "method_62354(Lnet/minecraft/class_1297;Lnet/minecraft/class_10017;F)V", at = @At("TAIL")) // updateRenderState
    private void aldanix$styleName(class_1297 entity, class_10017 state, float partialTick, CallbackInfo ci) {
        // No name on the state means there is no tag to restyle.
        if (state.field_53337 == null) return;
        // The local player returns here in either case, so it never receives the remote styling.
        if (entity == class_310.method_1551().field_1724) {
            if (AldaNixConfig.get().ownNameTag) Safe.run("name tag", () -> state.field_53337 = ClientFeatures.styledName(state.field_53337));
            return;
        }
        if (!(entity instanceof class_1657)) return;
        Online.Remote r = Online.get(entity.method_5667());
        if (r != null) Safe.run("name tag", () -> state.field_53337 = ClientFeatures.remoteName(state.field_53337, r));
    }
}
