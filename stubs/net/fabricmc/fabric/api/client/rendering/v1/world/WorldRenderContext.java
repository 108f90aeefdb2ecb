// Stand-in for Fabric API's WorldRenderContext: what a world render event hands its listeners.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class WorldRenderContext {
    private final class_4587 matrices;
    private final class_4597 consumers;
    private final class_11659 queue;
    private final class_12075 state = new class_12075();

    /** Host hook: one per frame, with the camera position the world is drawn relative to. */
    public WorldRenderContext(class_4587 matrices, class_4597 consumers, class_11659 queue, class_243 cameraPos) {
        this.matrices = matrices;
        this.consumers = consumers;
        this.queue = queue;
        state.field_63082.field_63078 = cameraPos;
    }

    public class_4587 matrices() { return matrices; }
    public class_4597 consumers() { return consumers; }
    public class_11659 commandQueue() { return queue; }
    public class_12075 worldState() { return state; }
}
