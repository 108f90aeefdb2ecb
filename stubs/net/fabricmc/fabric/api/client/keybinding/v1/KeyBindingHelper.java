// Stand-in for Fabric API's KeyBindingHelper: keeps the mod's key bindings (the controls list).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** Every binding registered by mods, in order. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 key) {
        if (REGISTERED.contains(key)) throw new IllegalArgumentException("key already registered: " + key);
        REGISTERED.add(key);
        return key;
    }
}
