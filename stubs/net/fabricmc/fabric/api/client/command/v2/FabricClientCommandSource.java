// Stand-in for Fabric API's FabricClientCommandSource: client command feedback goes to the chat HUD.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public void sendFeedback(class_2561 message) {
        client.field_1705.method_1743().method_1812(message);
    }

    public void sendError(class_2561 message) {
        sendFeedback(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }
}
