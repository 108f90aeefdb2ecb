// Stand-in for Minecraft's ParticleType (class_2396): its id.
package net.minecraft;

public class class_2396<T> {
    private final String id;

    public class_2396(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
