// Stand-in for Minecraft's GameRules (class_1928): the rules for the enabled features (defaults only).
package net.minecraft;

import java.util.Set;

public class class_1928 {
    private final Set<String> features;

    public class_1928(Set<String> enabledFeatures) {
        this.features = enabledFeatures;
    }
}
