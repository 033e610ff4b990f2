/*
 * Wraps the first method_5829 call inside class_897's method_68835 and, when the config allows,
 * grows the returned box along x and z, rereading ConfigManager on each call.
 */
package com.welvobex.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_897.class)
public class EntityRendererHitboxMixin {
    // Widens the debug hitbox horizontally for living entities other than the local player
    @WrapOperation(method = "method_68835", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5829()Lnet/minecraft/class_238;", ordinal = 0))
    private class_238 welvobex$expandDebugHitbox(class_1297 entity, Operation<class_238> original) {
        class_238 box = original.call(entity);
        ModConfig cfg = ConfigManager.get();
        // The box is returned unchanged when expansion is off, hitboxSize is zero or below, the
        // entity is not a class_1309, or it is field_1724.
        if (!cfg.hitboxExpand || cfg.hitboxSize <= 0 || !(entity instanceof class_1309) || entity == class_310.method_1551().field_1724) return box;
        // hitboxSize is in hundredths: 50 gives 0.5, passed to method_1009 for x and z with y at
        // 0.
        double w = cfg.hitboxSize / 100.0;
        return box.method_1009(w, 0.0, w);
    }
}
