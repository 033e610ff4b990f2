package com.welvobex.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.class_11246;
import net.minecraft.class_12137;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_332.class)
public interface DrawContextAccessor {
    @Invoker("method_70847")
    void welvobex$fontQuad(RenderPipeline pipeline, GpuTextureView textureView,
            class_12137 textureFilter, int x1, int y1, int x2, int y2,
            float u1, float v1, float u2, float v2, int color);

    @Accessor("field_59826")
    class_11246 welvobex$getState();
}
