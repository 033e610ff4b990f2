package com.welvobex.mixin;

import com.welvobex.screen.ModuleBindings;

import net.minecraft.class_11908;
import net.minecraft.class_309;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class ModuleKeyInputMixin {
    @Inject(method = "method_1466", at = @At("HEAD"))
    private void welvobex$key(long window, int action, class_11908 key, CallbackInfo ci) {
        if (action == GLFW.GLFW_PRESS) ModuleBindings.pressed(key.comp_4795());
    }
}
