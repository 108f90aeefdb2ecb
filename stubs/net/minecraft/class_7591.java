// Stand-in for Minecraft's MessageIndicator (class_7591): only passed along.
package net.minecraft;

public final class class_7591 {
}
