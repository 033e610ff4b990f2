// Stand-in for a GPU command encoder (blaze3d CommandEncoder), not the real game: GPU objects are inert.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.OptionalInt;
import java.util.function.Supplier;

public class CommandEncoder {
    public void copyTextureToTexture(GpuTexture source, GpuTexture target, int mipLevel,
            int targetX, int targetY, int sourceX, int sourceY, int width, int height) {
        // As on the GPU, a region that doesn't lie inside both textures is refused.
        if (sourceX + width > source.width || sourceY + height > source.height
                || targetX + width > target.width || targetY + height > target.height)
            throw new IllegalArgumentException("copy region " + width + "x" + height + " outside a texture");
        target.writes++;
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor) {
        return new RenderPass(color.texture);
    }
}
