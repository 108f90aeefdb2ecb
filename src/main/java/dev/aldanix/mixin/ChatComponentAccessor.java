package dev.aldanix.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the native chat backlog so stacked repeats can be collapsed into one line. */
@Mixin(class_338.class)
public interface ChatComponentAccessor {
    /**
     * Editing this list changes the backlog directly, so callers refresh afterward.
     */
    @Accessor("field_2061")
    List<class_303> aldanix$allMessages();

    /**
     * Rebuilds the visible lines after the backlog was edited.
     */
    @Invoker("method_44813")
    void aldanix$refresh();
}
