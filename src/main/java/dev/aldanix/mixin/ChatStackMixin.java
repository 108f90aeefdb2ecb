package dev.aldanix.mixin;

import dev.aldanix.Safe;
import dev.aldanix.config.AldaNixConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-only chat dedupe: an identical message printed back-to-back becomes one line
 * marked "(xN)" instead of a wall. Purely visual: it collapses how lines are shown,
 * never the traffic or the game.
 */
@Mixin(class_338.class)
public abstract class ChatStackMixin {
    /**
     * Per-component state. The count is how many identical lines are collapsed into the newest
     * one.
     */
    @Unique private String aldanix$lastText = null;
    @Unique private int aldanix$count = 1;
    @Unique private long aldanix$lastAt = 0L;
    @Unique private boolean aldanix$inside = false;

    @Inject(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V",
            at = @At("HEAD"), cancellable = true)
    private void aldanix$stack(class_2561 msg, class_7469 sig, class_7591 tag, CallbackInfo ci) {
        // Set around the re-entrant add below, so the stacked copy isn't compared again and
        // re-stacked.
        if (aldanix$inside) return; // our own rewrite passes through
        // Turning the option off forgets the last text, so re-enabling never stacks onto an older
        // line.
        if (!AldaNixConfig.get().chatStack) { aldanix$lastText = null; return; }
        String text = msg.getString();
        long now = System.currentTimeMillis();
        // only stack when the SAME line repeats promptly - a message from a minute ago is
        // a fresh fact, not the same spam burst.
        boolean same = text.equals(aldanix$lastText) && now - aldanix$lastAt < 60_000L && !text.isBlank();
        // Updated on every message, so a steady repeat keeps extending the 60 s window.
        aldanix$lastAt = now;
        if (!same) { aldanix$lastText = text; aldanix$count = 1; return; }
        try {
            List<class_303> all = ((ChatComponentAccessor) this).aldanix$allMessages();
            if (all.isEmpty()) return;
            // Removed before the refresh and the re-add, so the burst occupies a single backlog
            // line.
            all.remove(0);          // the previous
            aldanix$count++;
            ((ChatComponentAccessor) this).aldanix$refresh();   // prune + rebuild the visible list
            // republish the SAME message carrying the running count instead of printing anew
            class_2561 stacked = msg.method_27661().method_10852(
                    class_2561.method_43470(" (x" + aldanix$count + ")").method_27692(class_124.field_1080));
            aldanix$inside = true;
            try { ((class_338) (Object) this).method_44811(stacked, sig, tag); }
            finally { aldanix$inside = false; }
            // Cancel runs only after the stacked copy was added. If anything above throws, the
            // original message still prints.
            ci.cancel();   // the original add is replaced by the stacked one
        } catch (Throwable t) { Safe.fail("chat stack", t); } // a stacking miscount is cosmetic - never break chat
    }
}
