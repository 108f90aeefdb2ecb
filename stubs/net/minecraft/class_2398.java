// Stand-in for Minecraft's ParticleTypes (class_2398): only the types the mod names.
package net.minecraft;

/**
 * Each type is a bare id, never registered and with no codec or always-show flag, unlike the game,
 * which registers every entry in the particle type registry.
 */
public class class_2398 {
    public static final class_2396<class_2388> field_11217 = new class_2396<>("minecraft:block");
    public static final class_2396<class_2388> field_11206 = new class_2396<>("minecraft:falling_dust");
    public static final class_2396<class_2392> field_11218 = new class_2396<>("minecraft:item");
    public static final class_2400 field_11201 = new class_2400("minecraft:heart");
    public static final class_2400 field_11202 = new class_2400("minecraft:splash");
    public static final class_2400 field_11203 = new class_2400("minecraft:poof");
    public static final class_2400 field_11204 = new class_2400("minecraft:cloud");
    public static final class_2400 field_11205 = new class_2400("minecraft:crit");
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    public static final class_2400 field_11215 = new class_2400("minecraft:enchant");
    public static final class_2400 field_11220 = new class_2400("minecraft:totem_of_undying");
    public static final class_2400 field_11227 = new class_2400("minecraft:sweep_attack");
    public static final class_2400 field_11233 = new class_2400("minecraft:squid_ink");
    public static final class_2400 field_11236 = new class_2400("minecraft:explosion");
    public static final class_2400 field_11237 = new class_2400("minecraft:large_smoke");
    public static final class_2400 field_11239 = new class_2400("minecraft:lava");
    public static final class_2400 field_11240 = new class_2400("minecraft:flame");
    public static final class_2400 field_11248 = new class_2400("minecraft:firework");
    public static final class_2400 field_11249 = new class_2400("minecraft:witch");
    public static final class_2400 field_11251 = new class_2400("minecraft:smoke");
    public static final class_2400 field_17430 = new class_2400("minecraft:campfire_cosy_smoke");
    public static final class_2400 field_18306 = new class_2400("minecraft:falling_water");
    public static final class_2400 field_22246 = new class_2400("minecraft:soul_fire_flame");
    public static final class_2400 field_22247 = new class_2400("minecraft:soul");
    public static final class_2400 field_23114 = new class_2400("minecraft:crimson_spore");
    public static final class_2400 field_23190 = new class_2400("minecraft:reverse_portal");
    public static final class_2400 field_23956 = new class_2400("minecraft:white_ash");
    public static final class_2400 field_27783 = new class_2400("minecraft:glow");
    public static final class_2400 field_29642 = new class_2400("minecraft:scrape");
    public static final class_2400 field_29644 = new class_2400("minecraft:electric_spark");
    public static final class_2400 field_38002 = new class_2400("minecraft:sculk_soul");
    public static final class_2400 field_43379 = new class_2400("minecraft:cherry_leaves");
}
