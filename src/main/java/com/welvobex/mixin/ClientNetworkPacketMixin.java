package com.welvobex.mixin;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.ClientActionBatch;

import net.minecraft.class_2596;
import net.minecraft.class_2848;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
public abstract class ClientNetworkPacketMixin {
    @Inject(method = "method_52787", at = @At("HEAD"), cancellable = true)
    private void welvobex$onSend(class_2596<?> packet, CallbackInfo ci) {
        ModConfig cfg = ConfigManager.get();
        if (ElytraMaceClient.isEnabled() && cfg.antiHunger && packet instanceof class_2848 packetCommand
                && packetCommand.method_12365() == class_2848.class_2849.field_12981) {
            ci.cancel();
            return;
        }
        if (ClientActionBatch.capture(packet))
            ci.cancel();
    }
}
