// Stand-in for Fabric API's WorldRenderEvents: the after-entities world render event.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

/**
 * Only after-entities exists here; Fabric's class has more stages.
 */
public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(listeners -> ctx -> {
        for (AfterEntities l : listeners) l.afterEntities(ctx);
    });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext ctx);
    }
}
