// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection of one level visit.
// On join it builds the client command dispatcher (as Fabric API does); typed commands run there
// first, and what is not a client command or chat text goes "to the server", which is recorded.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.main.Trace;

public class class_634 {
    private final class_310 client;
    private final FabricClientCommandSource source;

    public class_634(class_310 client) {
        this.client = client;
        this.source = new FabricClientCommandSource(client);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        ClientCommandManager.setActiveDispatcher(dispatcher);
    }

    /** sendChatMessage: the server echoes it back as a player chat line. */
    public void method_45729(String message) {
        client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + client.method_1548().method_1676() + "> " + message));
    }

    /** sendChatCommand (without the slash): a client command runs here, anything else goes to the server. */
    public void method_45730(String command) {
        try {
            ClientCommandManager.getActiveDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            if (CommandDispatcher.UNKNOWN_COMMAND.equals(e.getRawMessage())) {
                Trace.event("log", "to server: /" + command);
                // Single player: the integrated server runs `time set <ticks>` on the level.
                if (client.method_1542() && command.matches("time set \\d+")) client.field_1687.setTimeOfDay(Long.parseLong(command.substring(9)));
            } else {
                source.sendError(class_2561.method_43470(e.getMessage()));
            }
        } catch (RuntimeException e) {
            source.sendError(class_2561.method_43470(e.getMessage() == null ? e.toString() : e.getMessage()));
        }
    }
}
