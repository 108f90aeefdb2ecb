// Stand-in for Minecraft's FogRenderer (class_758): hands out a named fog buffer slice, no GPU.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class class_758 {
    /** getFogBuffer(type) */
    public GpuBufferSlice method_71109(class_4596 type) { return new GpuBufferSlice("fog " + type); }

    public enum class_4596 {
        field_60101 // NONE
    }
}
