// Stand-in for Minecraft's ItemStack (class_1799): item, count, damage and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0); // EMPTY
    final class_1792 item;
    private final int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public int method_7947() { return method_7960() ? 0 : count; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 i) { return item == i; }
    public boolean method_7963() { return item.maxDamage > 0; }
    public int method_7919() { return damage; }
    public int method_7936() { return item.maxDamage; }
    public void method_7974(int d) { damage = Math.max(0, Math.min(d, item.maxDamage)); }

    /**
     * The component map starts empty and this stub never adds to it, so this lookup always returns
     * null. The game's ItemStack would also return the item's default components.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    public class_1799 method_7972() { // copy
        class_1799 c = new class_1799(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    @Override public String toString() { return count + " " + item; }
}
