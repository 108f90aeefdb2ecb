// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): skin textures and cape angles.
package net.minecraft;

public class class_10055 extends class_10017 {
    public class_8685 skin;
    public float field_53536; // cape flap
    public float field_53537; // cape lean
    public float field_53538; // cape side lean
}
