// Stand-in for a GPU pipeline and its builder (blaze3d RenderPipeline), not the real game: GPU objects are inert.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.class_10789;
import net.minecraft.class_2960;

public class RenderPipeline {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter ignores its argument and build returns an empty pipeline, where the real builder
     * keeps those settings.
     */
    public static class Builder {
        public Builder withLocation(class_2960 location) { return this; }
        public Builder withVertexShader(class_2960 shader) { return this; }
        public Builder withFragmentShader(class_2960 shader) { return this; }
        public Builder withUniform(String name, class_10789 type) { return this; }
        public Builder withSampler(String name) { return this; }
        public Builder withBlend(BlendFunction blend) { return this; }
        public Builder withDepthTestFunction(DepthTestFunction function) { return this; }
        public Builder withDepthWrite(boolean write) { return this; }
        public Builder withCull(boolean cull) { return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { return this; }
        public RenderPipeline build() { return new RenderPipeline(); }
    }
}
