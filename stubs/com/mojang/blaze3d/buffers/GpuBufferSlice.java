// Stand-in for the render system's GpuBufferSlice: only a label, no GPU memory.
package com.mojang.blaze3d.buffers;

public final class GpuBufferSlice {
    private final String label;

    public GpuBufferSlice(String label) { this.label = label; }

    @Override public String toString() { return label; }
}
