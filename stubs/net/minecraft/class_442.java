// Stand-in for Minecraft's TitleScreen (class_442).
package net.minecraft;

import net.minecraft.client.main.Trace;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Minecraft")); }

    /**
     * Only records a trace line; Minecraft's title screen draws its widgets.
     */
    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) { Trace.gui("title screen"); }
}
