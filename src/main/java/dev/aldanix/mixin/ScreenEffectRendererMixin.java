/*
 * Lowers the fire overlay: it pushes the pose stack at the start of its render method, translates
 * by the config's fireLower amount, and pops at return.
 */
package dev.aldanix.mixin;

import dev.aldanix.config.AldaNixConfig;

import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Translates the burning overlay downward without changing how it animates. */
@Mixin(class_4603.class)
public abstract class ScreenEffectRendererMixin {
    @Inject(method = "method_23070", at = @At("HEAD")) // renderFire
    private static void aldanix$fireDown(class_4587 stack, class_4597 buffers, class_1058 sprite, CallbackInfo ci) {
        // The push happens unconditionally, so the RETURN hook can always pop without checking the
        // setting.
        stack.method_22903();
        int low = AldaNixConfig.get().fireLower;
        // The drop is 0.45 units at 100 percent and values above 100 are clamped, so fireLower 50
        // gives -0.225.
        if (low > 0) stack.method_46416(0, -0.45f * Math.min(100, low) / 100f, 0);
    }

    @Inject(method = "method_23070", at = @At("RETURN"))
    private static void aldanix$fireDownEnd(class_4587 stack, class_4597 buffers, class_1058 sprite, CallbackInfo ci) {
        stack.method_22909();
    }
}
