// Stand-in for Fabric API's ClientCommandRegistrationCallback: fired with a fresh dispatcher on join.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = Event.create(list -> (dispatcher, registryAccess) -> {
        for (ClientCommandRegistrationCallback l : list) l.register(dispatcher, registryAccess);
    });

    /** registryAccess: the game's registry access; no registries exist here, so it is null. */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object registryAccess);
}
