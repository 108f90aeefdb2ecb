// Stand-in for Minecraft's BlockState (class_2680).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    /**
     * Only this one block counts as air here, unlike Minecraft, where cave and void air also do.
     */
    public boolean method_26215() { return block == class_2246.field_10124; } // isAir
    @Override public String toString() { return block.toString(); }
}
