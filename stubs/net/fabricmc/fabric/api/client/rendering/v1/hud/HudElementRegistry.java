// Stand-in for Fabric API's HudElementRegistry: an ordered list of HUD layers, vanilla ones record a line.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.minecraft.client.main.Trace;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    static {
        for (class_2960 id : VanillaHudElements.ORDER) ELEMENTS.put(id, vanilla(id));
    }

    private HudElementRegistry() {}

    /**
     * Vanilla layers other than chat only record a trace line here, while in the game they draw
     * their real HUD parts.
     */
    private static HudElement vanilla(class_2960 id) {
        if (id.equals(VanillaHudElements.CHAT)) return (g, t) -> {
            Trace.gui("vanilla chat");
            class_310 mc = class_310.method_1551();
            mc.field_1705.method_1743().draw(g, mc.field_1772);
        };
        return (g, t) -> Trace.gui("vanilla " + id.method_12832());
    }

    public static void addLast(class_2960 id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("duplicate HUD element " + id);
    }

    public static void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
        HudElement old = ELEMENTS.get(id);
        if (old == null) throw new IllegalArgumentException("no HUD element " + id);
        ELEMENTS.put(id, replacer.apply(old));
    }

    /** Host hook: draws every element in order (call with Trace.gui = Trace.HUD). */
    public static void render(class_332 g, class_9779 t) {
        for (HudElement e : ELEMENTS.values()) e.render(g, t);
    }
}
