// Stand-in for Minecraft's EquippableComponent (class_10192): only the equipment asset key.
package net.minecraft;

import java.util.Optional;

public record class_10192(Optional<class_5321<?>> comp_3176) {
}
