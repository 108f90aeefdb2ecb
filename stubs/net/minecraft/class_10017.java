// Stand-in for Minecraft's EntityRenderState (class_10017).
package net.minecraft;

public class class_10017 {
    /** displayName: the name tag, null for none */
    public class_2561 field_53337;
}
