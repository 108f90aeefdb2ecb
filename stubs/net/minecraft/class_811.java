// Stand-in for Minecraft's ItemDisplayContext (class_811).
package net.minecraft;

public enum class_811 {
    field_4320 // THIRD_PERSON_RIGHT_HAND
}
