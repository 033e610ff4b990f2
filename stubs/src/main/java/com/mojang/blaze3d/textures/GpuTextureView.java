// Stand-in for a view of a GPU texture (blaze3d GpuTextureView), not the real game: GPU objects are inert.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    public final GpuTexture texture;

    public GpuTextureView(GpuTexture texture) {
        this.texture = texture;
    }

    @Override
    public void close() {
    }
}
