/*
 * Shifts the first-person pose down while one particular item stack is rendered, by the config's
 * shieldLower amount. The HEAD hook pushes the pose and records that it did so in a field. The
 * RETURN hook pops only when that flag is set, which keeps each push paired with one pop.
 */
package dev.aldanix.mixin;

import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lowers a held shield in first person. */
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

    /**
     * Carries the push decision from the HEAD hook to the RETURN hook of the same call, and is
     * reset to false after the pop.
     */
    @Unique private boolean aldanix$pushed;

    /**
     * Lowers ONLY a held SHIELD, by the shieldLower percentage from the config
     * (cosmetic only). Other items are untouched.
     */
    @Inject(method = "method_3228", at = @At("HEAD")) // renderArmWithItem
    private void aldanix$shieldDown(class_742 player, float partialTick, float pitch, class_1268 hand, float swing, class_1799 stack, float equip, class_4587 pose, class_11659 out, int light, CallbackInfo ci) {
        int low = AldaNixConfig.get().shieldLower;
        aldanix$pushed = low > 0 && stack.method_31574(class_1802.field_8255);
        if (aldanix$pushed) {
            pose.method_22903();
            // The drop is 0.35 units at 100 percent and values above 100 are clamped, so
            // shieldLower 40 moves the item down 0.14. A value of zero or less skips the push
            // entirely.
            pose.method_46416(0, -0.35f * Math.min(100, low) / 100f, 0);
        }
    }

    @Inject(method = "method_3228", at = @At("RETURN"))
    private void aldanix$shieldDownEnd(class_742 player, float partialTick, float pitch, class_1268 hand, float swing, class_1799 stack, float equip, class_4587 pose, class_11659 out, int light, CallbackInfo ci) {
        if (aldanix$pushed) { pose.method_22909(); aldanix$pushed = false; }
    }
}
