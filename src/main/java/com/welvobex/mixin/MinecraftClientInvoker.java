package com.welvobex.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_310.class)
public interface MinecraftClientInvoker {
    // method_1536 — doAttack
    @Invoker("method_1536")
    boolean welvobex$doAttack();

    // field_1771 — attackCooldown
    @Accessor("field_1771")
    int welvobex$getAttackCooldown();
}
