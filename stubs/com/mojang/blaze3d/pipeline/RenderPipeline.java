// Stand-in for the render system's RenderPipeline: a named pipeline, nothing compiled.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
