// Stand-in for the render system's RenderSystem: no GL, only the shader fog slot is kept.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public final class RenderSystem {
    private static GpuBufferSlice shaderFog = new GpuBufferSlice("fog world");

    private RenderSystem() {}

    public static GpuBufferSlice getShaderFog() { return shaderFog; }

    public static void setShaderFog(GpuBufferSlice fog) { shaderFog = fog; }
}
