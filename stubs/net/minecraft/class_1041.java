// Stand-in for Minecraft's Window (class_1041): a 1280x720 framebuffer, scaled by the GUI scale option.
package net.minecraft;

public class class_1041 {
    private final class_310 client;

    public class_1041(class_310 client) {
        this.client = client;
    }

    public int method_4489() { return 1280; } // framebuffer width
    public int method_4506() { return 720; }  // framebuffer height

    /** getScaleFactor: the GUI scale option (at least 1). */
    public int method_4495() { return Math.max(1, client.field_1690.method_42474().method_41753()); }

    public int method_4486() { return method_4489() / method_4495(); } // scaled width
    public int method_4502() { return method_4506() / method_4495(); } // scaled height
}
