// Stand-in for a GPU render pass (blaze3d RenderPass), not the real game: GPU objects are inert.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import net.minecraft.class_12137;

public class RenderPass implements AutoCloseable {
    private final GpuTexture target;

    public RenderPass(GpuTexture target) {
        this.target = target;
    }

    public void setPipeline(RenderPipeline pipeline) {}
    public void bindTexture(String name, GpuTextureView texture, class_12137 sampler) {}
    public void draw(int first, int count) {
        target.writes++;
    }

    @Override
    public void close() {}
}
