package com.welvobex.mixin;

import com.welvobex.screen.GlassSurface;

import net.minecraft.class_11228;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11228.class)
public abstract class MenuGlassCaptureMixin {
    @Inject(method = "method_70890", at = @At("HEAD"))
    private void welvobex$captureBackdrop(CallbackInfo ci) {
        GlassSurface.capture();
    }
}
