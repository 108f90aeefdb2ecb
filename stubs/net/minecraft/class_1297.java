// Stand-in for Minecraft's Entity (class_1297): real position, rotation, id, UUID, name and world.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    private final UUID uuid;
    private final class_2561 name;
    protected final class_1937 world;
    private class_243 pos = class_243.field_1353, prevPos = class_243.field_1353, velocity = class_243.field_1353;
    private float yaw, pitch, prevYaw, prevPitch;
    protected float eyeHeight = 1.62f;
    private boolean removed;
    public int field_6012; // age in ticks

    public class_1297(class_1937 world, String name, UUID uuid) {
        this.world = world;
        this.name = class_2561.method_43470(name);
        this.uuid = uuid;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return name; }
    public class_1937 method_73183() { return world; }
    public class_243 method_73189() { return pos; }
    public class_243 method_18798() { return velocity; }

    /** setPosition; the host moves entities with it. */
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }

    public class_243 method_30950(float delta) { // lerped position
        return new class_243(lerp(delta, prevPos.field_1352, pos.field_1352), lerp(delta, prevPos.field_1351, pos.field_1351),
                lerp(delta, prevPos.field_1350, pos.field_1350));
    }

    public class_243 method_5836(float delta) { return method_30950(delta).method_1031(0, eyeHeight, 0); } // eye pos

    public float method_36454() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5705(float delta) { return (float) lerp(delta, prevYaw, yaw); }
    public float method_5695(float delta) { return (float) lerp(delta, prevPitch, pitch); }

    public class_243 method_5720() { // look vector
        double f = pitch * 0.017453292f, g = -yaw * 0.017453292f;
        double j = Math.cos(f);
        return new class_243(Math.sin(g) * j, -Math.sin(f), Math.cos(g) * j);
    }

    public double method_5858(class_1297 o) { return pos.method_1025(o.pos); }

    /**
     * Invisible, on-ground, sprinting, sneaking and swimming are fixed values in this stub, with
     * only on-ground true. The game's Entity reads each of them from the entity's own state.
     */
    public boolean method_5767() { return false; }  // invisible
    public boolean method_24828() { return true; }  // on ground
    public boolean method_5624() { return false; }  // sprinting
    public boolean method_18276() { return false; } // sneaking pose
    public boolean method_20232() { return false; } // swimming pose
    public boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }
    public void method_31472() { removed = true; } // discard

    /** One game tick: keeps last-tick position/rotation for interpolation. */
    public void method_5773() {
        // Here velocity is just the position change since the last tick. In the game, velocity is
        // a separate field that movement code sets.
        velocity = pos.method_1020(prevPos);
        prevPos = pos;
        prevYaw = yaw;
        prevPitch = pitch;
        field_6012++;
    }

    private static double lerp(double d, double a, double b) { return a + d * (b - a); }
}
