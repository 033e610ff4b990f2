// Stand-in for a frame buffer (Minecraft 1.21.11 Framebuffer), not the real game: GPU objects are inert.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

public class class_276 {
    public int field_1482, field_1481;
    private GpuTexture color;

    public class_276(int width, int height) {
        resize(width, height);
    }

    /** A new size, with a new colour texture of that size. */
    public void resize(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        color = new GpuTexture(width, height);
    }

    public GpuTexture method_30277() {
        return color;
    }
}
