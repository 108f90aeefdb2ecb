// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public class_634 field_3944; // network handler, set by the host

    public class_746(class_638 world, String name, UUID uuid) { super(world, name, uuid); }

    /** sendMessage: the action bar when overlay, else a chat line. */
    public void method_7353(class_2561 msg, boolean overlay) {
        class_310 mc = class_310.method_1551();
        if (overlay) mc.field_1705.method_1758(msg, false);
        else mc.field_1705.method_1743().method_1812(msg);
    }
}
