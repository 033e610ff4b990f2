// Stand-in for a loaded texture (Minecraft 1.21.11 AbstractTexture), not the real game: GPU objects are inert.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public class class_1044 {
    private final GpuTextureView view = new GpuTextureView(new GpuTexture(1, 1));

    public GpuTextureView method_71659() {
        return view;
    }
}
