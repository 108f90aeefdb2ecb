// Stand-in for Minecraft's Screen (class_437): init, render and input calls; Esc closes.
package net.minecraft;

public abstract class class_437 {
    /** width, height */
    public int field_22789, field_22790;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {}

    /** init(client, width, height): host entry, then the subclass's init */
    public final void method_25423(class_310 mc, int width, int height) {
        field_22787 = mc;
        field_22793 = mc.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    /** init() */
    protected void method_25426() {}

    /** render(context, mouseX, mouseY, delta) */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {}

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** removed: called when another screen replaces this one */
    public void method_25432() {}

    /** close */
    public void method_25419() { field_22787.method_1507(null); }

    /** keyPressed: Esc (256) closes */
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256) { method_25419(); return true; }
        return false;
    }

    /** charTyped */
    public boolean method_25400(class_11905 ch) { return false; }

    /** mouseClicked */
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    /** mouseReleased */
    public boolean method_25406(class_11909 click) { return false; }

    /** mouseDragged */
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double sx, double sy) { return false; }
}
