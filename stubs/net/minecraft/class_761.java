// Stand-in for Minecraft's WorldRenderer (class_761): only the light lookup.
package net.minecraft;

public class class_761 {
    /** getLightmapCoordinates(world, pos): the packed block and sky light */
    public static int method_23794(class_1937 world, class_2338 pos) {
        return class_765.method_23687(world.method_8314(class_1944.field_9282, pos), world.method_8314(class_1944.field_9284, pos));
    }
}
