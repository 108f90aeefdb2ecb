// Stand-in for Minecraft's DiffuseLighting (class_308): no lighting.
package net.minecraft;

public class class_308 {
    /** setShaderLights(type): nothing is lit in the stand-in */
    public void method_71034(class_11274 type) {}

    public enum class_11274 {
        field_60028 // ENTITY_IN_UI
    }
}
