// Stand-in for Minecraft's Items (class_1802): only the items the mod names, plus air.
package net.minecraft;

public class class_1802 {
    /**
     * Each item here is a plain object never added to an item registry, unlike the game, which
     * registers every Items entry; the durabilities given match the game's.
     */
    public static final class_1792 field_8162 = new class_1792("minecraft:air", 0);
    public static final class_1792 field_8805 = new class_1792("minecraft:diamond_helmet", 363);
    public static final class_1792 field_22028 = new class_1792("minecraft:netherite_chestplate", 592);
    public static final class_1792 field_8348 = new class_1792("minecraft:diamond_leggings", 495);
    public static final class_1792 field_8660 = new class_1792("minecraft:iron_boots", 195);
    public static final class_1792 field_22022 = new class_1792("minecraft:netherite_sword", 2031);
    public static final class_1792 field_8288 = new class_1792("minecraft:totem_of_undying", 0);
    public static final class_1792 field_8255 = new class_1792("minecraft:shield", 336);
    public static final class_1792 field_8606 = new class_1792("minecraft:bone", 0);
    public static final class_1792 field_8279 = new class_1792("minecraft:apple", 0);
    public static final class_1792 field_8397 = new class_1792("minecraft:rotten_flesh", 0);
    public static final class_1792 field_8153 = new class_1792("minecraft:leather", 0);
    public static final class_1792 field_8423 = new class_1792("minecraft:string", 0);
    public static final class_1792 field_8880 = new class_1792("minecraft:poppy", 0);
    public static final class_1792 field_8491 = new class_1792("minecraft:dandelion", 0);
    public static final class_1792 field_17513 = new class_1792("minecraft:cornflower", 0);
    public static final class_1792 field_17500 = new class_1792("minecraft:lily_of_the_valley", 0);
    public static final class_1792 field_17511 = new class_1792("minecraft:oxeye_daisy", 0);
}
