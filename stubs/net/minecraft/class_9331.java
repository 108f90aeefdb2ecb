// Stand-in for Minecraft's ComponentType (class_9331): a typed key into an item stack's components.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    class_9331(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
