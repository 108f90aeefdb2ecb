// Stand-in for Minecraft's TextureManager (class_1060): registrations are recorded.
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_1060 {
    /** registerTexture(id, texture) */
    public void method_4616(class_2960 id, class_1043 tex) {
        Trace.event("log", "texture registered " + id + " " + tex.method_4525().width + "x" + tex.method_4525().height);
    }
}
