// Stand-in for Minecraft's MessageSignatureData (class_7469): only passed along.
package net.minecraft;

public final class class_7469 {
}
