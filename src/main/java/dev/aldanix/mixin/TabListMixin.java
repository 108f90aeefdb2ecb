/*
 * Prefixes tab-list display names with ClientFeatures.mark() after vanilla computes them. The
 * local player is marked only when onlineShare is on. Other players are marked only when Online
 * holds a record for their UUID.
 */
package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.client.ClientFeatures;
import dev.aldanix.config.AldaNixConfig;
import dev.aldanix.net.Online;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Marks Kill FX players in the tab list (cosmetic only). */
@Mixin(class_355.class)
public abstract class TabListMixin {

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true) // getNameForDisplay
    private void aldanix$mark(class_640 info, CallbackInfoReturnable<class_2561> cir) {
        try {
            UUID id = info.method_2966().id();
            class_310 mc = class_310.method_1551();
            // With no local player, every entry is treated as another player.
            boolean me = mc.field_1724 != null && id.equals(mc.field_1724.method_5667());
            boolean show = me ? AldaNixConfig.get().onlineShare : (Online.get(id) != null);
            // A null vanilla name is left as null rather than being turned into a bare marker.
            if (!show || cir.getReturnValue() == null) return;
            // Builds an empty component, then appends the mark, one space and the original name.
            cir.setReturnValue(class_2561.method_43473()
                    .method_10852(ClientFeatures.mark())
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(cir.getReturnValue()));
        } catch (Throwable t) { Safe.fail("tab list mark", t); } // a tab marker is cosmetic - never break the list
    }
}
