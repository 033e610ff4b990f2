// Stand-in for a GPU render pass (blaze3d RenderPass), not the real game: GPU objects are inert.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;
import net.minecraft.class_12137;

public class RenderPass implements AutoCloseable {
    public void setPipeline(RenderPipeline pipeline) {}
    public void bindTexture(String name, GpuTextureView texture, class_12137 sampler) {}
    public void draw(int first, int count) {}

    @Override
    public void close() {}
}
