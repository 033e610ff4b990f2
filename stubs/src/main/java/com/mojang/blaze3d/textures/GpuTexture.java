// Stand-in for a GPU texture (blaze3d GpuTexture), not the real game: GPU objects are inert.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    public static final int USAGE_COPY_DST = 1, USAGE_TEXTURE_BINDING = 4, USAGE_RENDER_ATTACHMENT = 8;

    @Override
    public void close() {
    }
}
