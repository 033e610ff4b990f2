package com.welvobex.mixin;

import com.welvobex.core.PearlCatch;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class PearlCatchUseMixin {
    // Передаёт результат использования предмета вместе с игроком и рукой.
    @Inject(method = "method_2919", at = @At("RETURN"))
    private void welvobex$acceptedUse(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        PearlCatch.onAcceptedUse(player, hand, cir.getReturnValue());
    }
}
