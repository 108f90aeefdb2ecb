// Stand-in for Minecraft's camera render state (class_12074): the camera position.
package net.minecraft;

public class class_12074 {
    public class_243 field_63078 = class_243.field_1353;
}
