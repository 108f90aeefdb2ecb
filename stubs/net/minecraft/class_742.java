// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player seen by the client.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 implements class_11890 {
    private final class_8685 skin;

    public class_742(class_638 world, String name, UUID uuid) {
        super(world, name, uuid);
        // default skin from the UUID, as the game does with no skin loaded (Steve wide / Alex slim here)
        boolean slim = (uuid.hashCode() & 1) == 1;
        String path = "entity/player/" + (slim ? "slim/alex" : "wide/steve");
        skin = new class_8685(new class_12079.class_10726(class_2960.method_60655("minecraft", path),
                class_2960.method_60655("minecraft", "textures/" + path + ".png")), null, null,
                slim ? class_8685.Model.SLIM : class_8685.Model.WIDE, true);
    }

    public class_8685 method_52814() { return skin; } // getSkin
}
