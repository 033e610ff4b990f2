package com.welvobex.mixin;

import com.welvobex.ElytraMaceClient;
import com.welvobex.core.AttrSwap;
import com.welvobex.core.AutoAttack;
import com.welvobex.core.AutoEat;
import com.welvobex.core.AutomaticTargeting;
import com.welvobex.core.SpearCombatSelection;
import com.welvobex.core.SpearStunSlam;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class AttributeSwapInputMixin {
    @Inject(method = "method_1508", at = @At("HEAD"))
    private void welvobex$beforeManualInput(CallbackInfo ci) {
        AutoEat.beforeInput((class_310) (Object) this);
        SpearStunSlam.tickPending((class_310) (Object) this);
        ElytraMaceClient.CONTROLLER.observeAttackInput((class_310) (Object) this);
        AutoAttack.beforeInput((class_310) (Object) this);
    }

    @Redirect(method = "method_1508", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1536()Z"))
    private boolean welvobex$manualAttack(class_310 client) {
        return !SpearStunSlam.isPending() && AutomaticTargeting.manualAttack(client);
    }

    @Inject(method = "method_1508", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1583()V", shift = At.Shift.BEFORE))
    private void welvobex$beforeManualUse(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        AutoEat.onManualUse(client);
        SpearStunSlam.cancel(client);
        AttrSwap.cancel(client);
        SpearCombatSelection.cancel(client);
    }

    @Redirect(method = "method_1508", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2897(Lnet/minecraft/class_1657;)V"))
    private void welvobex$keepOwnedFoodUse(class_636 manager, class_1657 player) {
        if (!AutoEat.isEatingOwned((class_310) (Object) this))
            manager.method_2897(player);
    }

    @Inject(method = "method_1508", at = @At("TAIL"))
    private void welvobex$afterManualInput(CallbackInfo ci) {
        AttrSwap.afterInput((class_310) (Object) this);
        AutoEat.beforeInput((class_310) (Object) this);
    }
}
