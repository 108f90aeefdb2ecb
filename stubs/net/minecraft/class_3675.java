// Stand-in for Minecraft's InputUtil (class_3675): the key type enum.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668
    }
}
