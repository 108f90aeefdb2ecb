// Stand-in for Minecraft's SoundEvent (class_3414): its id.
package net.minecraft;

public class class_3414 {
    private final String id;

    public class_3414(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
