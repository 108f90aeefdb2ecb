// Stand-in for Minecraft's Blocks (class_2246): only the blocks the mod names, plus air.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air");
    public static final class_2248 field_10566 = new class_2248("minecraft:dirt");
    public static final class_2248 field_10340 = new class_2248("minecraft:stone");
    public static final class_2248 field_10102 = new class_2248("minecraft:sand");
    public static final class_2248 field_10075 = new class_2248("minecraft:dark_oak_planks");
}
