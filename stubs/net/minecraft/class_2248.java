// Stand-in for Minecraft's Block (class_2248): an id and its default state.
package net.minecraft;

public class class_2248 {
    private final String id;
    private final class_2680 state = new class_2680(this);

    public class_2248(String id) { this.id = id; }

    public class_2680 method_9564() { return state; } // default state
    @Override public String toString() { return id; }
}
