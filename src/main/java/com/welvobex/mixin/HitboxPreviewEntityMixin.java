package com.welvobex.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.welvobex.screen.HitboxPreviewScreen;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_10366;
import net.minecraft.class_11235;
import net.minecraft.class_11239;
import net.minecraft.class_11252;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11235.class)
public abstract class HitboxPreviewEntityMixin extends class_11239<class_11252> {
    protected HitboxPreviewEntityMixin(class_4597.class_4598 consumers) {
        super(consumers);
    }

    @WrapMethod(method = "method_70909(Lnet/minecraft/class_11252;Lnet/minecraft/class_4587;)V")
    private void welvobex$perspective(class_11252 state, class_4587 matrices, Operation<Void> original) {
        GpuBufferSlice projection = RenderSystem.getProjectionMatrixBuffer();
        class_10366 type = RenderSystem.getProjectionType();
        if (class_310.method_1551().field_1755 instanceof HitboxPreviewScreen screen) {
            try {
                boolean preview = screen.preparePreviewCamera(state, matrices);
                original.call(state, matrices);
                if (preview) field_59933.method_22993();
            } finally {
                RenderSystem.setProjectionMatrix(projection, type);
            }
        } else original.call(state, matrices);
    }

    @Inject(method = "method_70909(Lnet/minecraft/class_11252;Lnet/minecraft/class_4587;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_11684;method_73002()V"))
    private void welvobex$previewBoxes(class_11252 state, class_4587 matrices, CallbackInfo ci) {
        if (class_310.method_1551().field_1755 instanceof HitboxPreviewScreen screen)
            screen.submitPreviewBoxes(state.comp_4134(), matrices);
    }
}
