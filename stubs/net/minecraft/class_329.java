// Stand-in for Minecraft's InGameHud (class_329): the action bar and the chat HUD it holds.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_329 {
    private final class_338 chat = new class_338();

    /** setOverlayMessage: the action bar line. */
    public void method_1758(class_2561 message, boolean tinted) {
        Trace.event("actionbar", message.getString());
    }

    /** getChatHud */
    public class_338 method_1743() { return chat; }
}
