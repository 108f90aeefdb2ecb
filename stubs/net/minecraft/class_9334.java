// Stand-in for Minecraft's DataComponentTypes (class_9334).
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_10192> field_54196 = new class_9331<>("minecraft:equippable");
    public static final class_9331<class_9282> field_49644 = new class_9331<>("minecraft:dyed_color"); // read by class_9282
}
