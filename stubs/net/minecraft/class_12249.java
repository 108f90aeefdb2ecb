// Stand-in for Minecraft's render layer factory (class_12249): one cached layer per kind and texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_12249 {
    private static final Map<String, class_1921> CACHE = new HashMap<>();

    private class_12249() {}

    private static class_1921 layer(String kind, class_2960 tex) {
        return CACHE.computeIfAbsent(kind + "[" + tex + "]", class_1921::new);
    }

    /** entityTranslucent(texture) */
    public static class_1921 method_76000(class_2960 tex) { return layer("entity_translucent", tex); }

    /** entityTranslucentEmissive(texture) */
    public static class_1921 method_76002(class_2960 tex) { return layer("entity_translucent_emissive", tex); }
}
