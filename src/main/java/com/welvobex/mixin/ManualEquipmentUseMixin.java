package com.welvobex.mixin;

import com.welvobex.ElytraMaceClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class ManualEquipmentUseMixin {
    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void welvobex$manualEquipmentUse(CallbackInfo ci) {
        if (!ElytraMaceClient.CONTROLLER.beforeManualItemUse((class_310) (Object) this))
            ci.cancel();
    }
}
