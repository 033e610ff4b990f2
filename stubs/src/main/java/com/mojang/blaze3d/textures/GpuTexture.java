// Stand-in for a GPU texture (blaze3d GpuTexture), not the real game: GPU objects are inert.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    public static final int USAGE_COPY_DST = 1, USAGE_TEXTURE_BINDING = 4, USAGE_RENDER_ATTACHMENT = 8;

    /** No pixels: only its size, how often it was written (copied into or drawn to), and whether it was released. */
    public final int width, height;
    public int writes;
    public boolean closed;

    public GpuTexture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void close() {
        closed = true;
    }
}
