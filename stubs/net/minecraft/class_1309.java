// Stand-in for Minecraft's LivingEntity (class_1309): health, death animation timer, head/body yaw, equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private float health = 20f;
    public int field_6213; // deathTime
    public float field_6283, field_6241, field_6259; // body yaw, head yaw, last head yaw
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(class_1937 world, String name, UUID uuid) { super(world, name, uuid); }

    public float method_6032() { return health; }
    public void method_6033(float h) { health = Math.max(0f, h); } // setHealth; the host's `die` sets 0
    public boolean method_29504() { return health <= 0f; }
    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    public float method_55693() { return 1f; }       // scale
    public boolean method_6113() { return false; }   // sleeping
    public boolean method_6123() { return false; }   // riptide
    public boolean method_6128() { return false; }   // gliding

    @Override
    public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
        field_6241 = field_6283 = method_36454();
        // like the game: a dead body lies for 20 ticks, then is removed
        if (method_29504() && ++field_6213 >= 20 && !method_31481()) method_31472();
    }
}
