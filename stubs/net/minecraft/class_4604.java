// Stand-in for Minecraft's Frustum (class_4604): no culling in the stand-in.
package net.minecraft;

public class class_4604 {
}
