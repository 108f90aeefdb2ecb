package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.net.Online;

import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces the cape texture on this client's own player and on other Kill FX users (cosmetic-only). */
@Mixin(class_742.class)
public abstract class AbstractClientPlayerMixin {

    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true) // getSkin
    private void aldanix$cape(CallbackInfoReturnable<class_8685> cir) {
        // This is an identity check against the client's own player. If that is null, nobody
        // matches and every player takes the remote path.
        boolean me = ((Object) this) == class_310.method_1551().field_1724;
        try {
            class_12079.class_12081 cape;
            if (me) {
                cape = ClientFeatures.capeAsset();
            } else {
                // a Kill FX user in sight wears THEIR own cape too. Everyone else keeps their real cape.
                Online.Remote r = Online.get(((class_742) (Object) this).method_5667());
                // Players unknown to Online get a null cape and keep the returned skin.
                cape = (r == null) ? null : ClientFeatures.capeAssetFor(r.cape());
            }
            class_8685 s = cir.getReturnValue();
            // A null cape or null result leaves the return value untouched. Only the cape slot of
            // the rebuilt record changes, and the other four components are passed through as
            // returned.
            if (cape == null || s == null) return;
            cir.setReturnValue(new class_8685(s.comp_1626(), cape, s.comp_1628(), s.comp_1629(), s.comp_1630()));
        } catch (Throwable t) { Safe.fail("cape", t); } // cape is cosmetic - a fault keeps the real cape
    }
}
