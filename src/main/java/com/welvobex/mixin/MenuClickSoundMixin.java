package com.welvobex.mixin;

import com.welvobex.screen.TransparentScreen;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Подавляет щелчок виджета ТОЛЬКО для нашего TransparentScreen. Сравнение
// по ключу исключает любую другую кнопку; чужие GUI не затрагиваются.
@Mixin(class_1144.class)
public abstract class MenuClickSoundMixin {
    @Inject(method = "method_4873(Lnet/minecraft/class_1113;)Lnet/minecraft/class_1140$class_11518;", at = @At("HEAD"), cancellable = true)
    private void welvobex$muteMenuClick(class_1113 sound, CallbackInfoReturnable<class_1140.class_11518> ci) {
        if (class_310.method_1551().field_1755 instanceof TransparentScreen
                && sound.method_4775().equals(class_2960.method_60656("ui.button.click"))) {
            ci.setReturnValue(class_1140.class_11518.field_60956);
        }
    }
}
