// Stand-in for the textures a GUI element samples (Minecraft 1.21.11 TextureSetup), not the real game.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

public record class_11231(GpuTextureView texture0, class_12137 sampler0, GpuTextureView texture1, class_12137 sampler1) {
    public static class_11231 method_70901(GpuTextureView texture0, class_12137 sampler0, GpuTextureView texture1, class_12137 sampler1) {
        return new class_11231(texture0, sampler0, texture1, sampler1);
    }
}
