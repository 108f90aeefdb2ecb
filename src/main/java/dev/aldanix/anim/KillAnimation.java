package dev.aldanix.anim;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Contract every kill effect implements.
 */
public interface KillAnimation {

    /** Total length of the effect in seconds. */
    float duration();

    /** Advances the effect to {@code t} seconds after its start. */
    void tick(float t);

    /** Draws the effect in the world. */
    void render(class_4587 stack, class_4597 buffers, class_243 cam, float t);

    /**
     * Should the real body be hidden at time {@code t}? Default: always.
     */
    default boolean hidesRealBody(float t) {
        // Override to keep the real body visible at some points of the effect.
        return true;
    }
}
