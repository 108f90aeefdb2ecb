package dev.aldanix.mixin;

import net.minecraft.class_11246;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Internal hook. Exposes the GUI render state. */
@Mixin(class_332.class)
public interface GuiGraphicsAccessor {
    /**
     * Read-only accessor; Mixin generates no setter for this field.
     */
    @Accessor("field_59826")
    class_11246 aldanix$renderState();
}
