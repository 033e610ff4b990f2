package com.welvobex.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// method_18075 = raycast(rider, start, end, box, hitPredicate, maxDistance).
// method_5829 = entity.getBoundingBox().
// Расширяем только бокс ЦЕЛИ и только когда кастер — НАШ клиентский игрок.
@Mixin(class_1675.class)
public class ProjectileUtilMixin {

    @WrapOperation(
            method = "method_18075(Lnet/minecraft/class_1297;Lnet/minecraft/class_243;Lnet/minecraft/class_243;Lnet/minecraft/class_238;Ljava/util/function/Predicate;D)Lnet/minecraft/class_3966;",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5829()Lnet/minecraft/class_238;")
    )
    private static class_238 welvobex$expandHitbox(
            class_1297 entity,
            Operation<class_238> original,
            @Local(argsOnly = true) class_1297 raycaster
    ) {
        class_238 box = original.call(entity);
        ModConfig cfg = ConfigManager.get();
        if (!ElytraMaceClient.isEnabled()) return box;
        if (!cfg.hitboxExpand || cfg.hitboxSize <= 0) return box;
        class_310 mc = class_310.method_1551();
        if (raycaster != mc.field_1724) return box;
        if (entity == raycaster) return box;
        if (!(entity instanceof class_1309)) return box;
        double w = cfg.hitboxSize / 100.0;
        return box.method_1009(w, 0, w);
    }
}
