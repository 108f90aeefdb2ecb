// Stand-in for Minecraft's ZombieEntity (class_1642): the host's `mob <name>` living mob.
package net.minecraft;

import java.util.UUID;

public class class_1642 extends class_1309 {
    public class_1642(class_638 world, String name) {
        super(world, name, UUID.randomUUID());
        eyeHeight = 1.74f;
    }
}
