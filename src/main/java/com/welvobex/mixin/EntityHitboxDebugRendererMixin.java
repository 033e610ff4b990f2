package com.welvobex.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_12155;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_12155.class)
public class EntityHitboxDebugRendererMixin {
    @WrapOperation(method = "method_75432(Lnet/minecraft/class_1297;FZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5829()Lnet/minecraft/class_238;", ordinal = 0))
    private class_238 welvobex$expandDebugHitbox(class_1297 entity, Operation<class_238> original) {
        class_238 box = original.call(entity);
        ModConfig cfg = ConfigManager.get();
        if (!ElytraMaceClient.isEnabled() || !cfg.hitboxExpand || cfg.hitboxSize <= 0
                || !(entity instanceof class_1309) || entity == class_310.method_1551().field_1724)
            return box;
        double w = cfg.hitboxSize / 100.0;
        return box.method_1009(w, 0.0, w);
    }
}
