// Stand-in for Minecraft's ParticleEffect (class_2394); toString names it for the particle trace.
package net.minecraft;

public interface class_2394 {
}
