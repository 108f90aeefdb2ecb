// Stand-in for Minecraft's world render state (class_12075): the camera part.
package net.minecraft;

public class class_12075 {
    public final class_12074 field_63082 = new class_12074();
}
