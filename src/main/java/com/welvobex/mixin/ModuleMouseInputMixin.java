package com.welvobex.mixin;

import com.welvobex.screen.ModuleBindings;

import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class ModuleMouseInputMixin {
    @Inject(method = "method_1601", at = @At("HEAD"))
    private void welvobex$mouse(long window, class_11910 input, int action, CallbackInfo ci) {
        // Кнопки мыши кодируются отрицательными числами, чтобы не пересекаться с клавишами
        if (action == GLFW.GLFW_PRESS) ModuleBindings.pressed(-input.comp_4801() - 2);
    }
}
