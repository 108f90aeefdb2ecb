/*
 * Mixin accessor that returns the overlay texture held in class_4608's field_21013.
 */
package dev.aldanix.mixin;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Internal hook. Exposes the overlay texture. */
@Mixin(class_4608.class)
public interface OverlayTextureAccessor {
    @Accessor("field_21013")
    class_1043 aldanix$texture();
}
