// Stand-in for Minecraft's Keyboard (class_309): the clipboard, kept in memory.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_309 {
    private String clipboard = "";

    /** setClipboard */
    public void method_1455(String text) {
        clipboard = text;
        Trace.event("clipboard", text);
    }

    /** getClipboard */
    public String method_1460() { return clipboard; }
}
