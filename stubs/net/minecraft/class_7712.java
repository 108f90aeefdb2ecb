// Stand-in for Minecraft's DataConfiguration (class_7712): the enabled features of a new world.
package net.minecraft;

import java.util.Set;

public record class_7712(Set<String> comp_1011) {
    /** SAFE_MODE: vanilla features only. */
    public static final class_7712 field_40260 = new class_7712(Set.of("minecraft:vanilla"));
}
