// Stand-in for Minecraft's DyedColorComponent (class_9282).
package net.minecraft;

public record class_9282(int comp_2384) {
    /** The stack's dye colour with full alpha, or the default. */
    public static int method_57470(class_1799 stack, int def) {
        class_9282 dyed = stack.method_58694(class_9334.field_49644);
        return dyed != null ? dyed.comp_2384 | 0xFF000000 : def;
    }
}
