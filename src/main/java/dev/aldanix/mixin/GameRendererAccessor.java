package dev.aldanix.mixin;

import net.minecraft.class_757;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Internal hook. Exposes the game renderer's fog renderer. */
@Mixin(class_757.class)
public interface GameRendererAccessor {
    /**
     * Read-only accessor; Mixin generates no setter for this field.
     */
    @Accessor("field_60793")
    class_758 aldanix$fogRenderer();
}
