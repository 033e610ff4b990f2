package com.welvobex.mixin;

import com.welvobex.core.AutoEat;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public abstract class AutoEatMovementMixin {
    @Inject(method = "method_75410", at = @At("HEAD"), cancellable = true)
    private void welvobex$foodSpeed(CallbackInfoReturnable<Float> cir) {
        if (AutoEat.isEatingOwned(class_310.method_1551()))
            cir.setReturnValue(1.0f);
    }

    @Inject(method = "method_75409", at = @At("HEAD"), cancellable = true)
    private void welvobex$foodSprint(CallbackInfoReturnable<Boolean> cir) {
        if (AutoEat.isEatingOwned(class_310.method_1551()))
            cir.setReturnValue(false);
    }
}
