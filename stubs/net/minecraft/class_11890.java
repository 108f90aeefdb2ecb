// Stand-in for Minecraft's player-like entity type (class_11890), as PlayerEntityRenderer takes it.
package net.minecraft;

public interface class_11890 {
}
