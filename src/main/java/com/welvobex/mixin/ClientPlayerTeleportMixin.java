package com.welvobex.mixin;

import com.welvobex.core.MaceSmash;
import com.welvobex.core.PearlBoost;
import com.welvobex.core.PearlCatch;
import com.welvobex.core.WindDeflect;

import net.minecraft.class_10264;
import net.minecraft.class_1299;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2708;
import net.minecraft.class_2743;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8042;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ClientPlayerTeleportMixin {
    @Inject(method = "method_48294", at = @At("HEAD"))
    private void welvobex$onSpawnBundleReceipt(class_8042 bundle, CallbackInfo ci) {
        for (class_2596<? super class_2602> packet : bundle.method_48324()) {
            if (packet instanceof class_2604 spawn && spawn.method_11169() == class_1299.field_6082)
                PearlCatch.noteSpawnReceipt(spawn.method_11164());
        }
    }

    @Inject(method = "method_11112", at = @At("HEAD"))
    private void welvobex$onSpawnReceipt(class_2604 packet, CallbackInfo ci) {
        if (packet.method_11169() == class_1299.field_6082) {
            PearlCatch.noteSpawnReceipt(packet.method_11164());
        }
    }

    @Inject(method = "method_11112", at = @At("TAIL"))
    private void welvobex$onProjectileSpawn(class_2604 packet, CallbackInfo ci) {
        PearlCatch.onProjectileSpawn(class_310.method_1551(), packet.method_11167());
    }

    @Inject(method = "method_11132", at = @At("TAIL"))
    private void welvobex$onProjectileVelocity(class_2743 packet, CallbackInfo ci) {
        PearlCatch.onProjectileVelocity(class_310.method_1551(), packet.method_11818());
        WindDeflect.onServerVelocity(class_310.method_1551(), packet.method_11818(), packet.method_73085());
    }

    @Inject(method = "method_64553", at = @At("TAIL"))
    private void welvobex$windPositionSync(class_10264 packet, CallbackInfo ci) {
        WindDeflect.onServerVelocity(class_310.method_1551(), packet.comp_3223(), packet.comp_3224().comp_3149());
    }

    @Inject(method = "method_11157", at = @At("TAIL"))
    private void welvobex$onTeleport(class_2708 packet, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        MaceSmash.onServerTeleport(mc);
        PearlBoost.onPlayerTeleport(mc);
    }
}
