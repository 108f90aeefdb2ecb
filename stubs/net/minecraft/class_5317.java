// Stand-in for Minecraft's WorldPresets (class_5317): the dimensions a new world gets.
package net.minecraft;

import java.util.List;

public class class_5317 {
    /** createDemoOptions(registries): the default preset's dimensions (no registries in the stand-in). */
    public static List<String> method_41598(Object registries) {
        return List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end");
    }
}
