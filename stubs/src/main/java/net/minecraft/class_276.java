// Stand-in for a frame buffer (Minecraft 1.21.11 Framebuffer), not the real game: GPU objects are inert.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

public class class_276 {
    public int field_1482, field_1481;
    private final GpuTexture color = new GpuTexture();

    public class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
    }

    public GpuTexture method_30277() {
        return color;
    }
}
