package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class AutoGlide {
    private AutoGlide() {
    }

    public static void onUseItem(class_1657 player, class_1268 hand) {
        ModConfig cfg = ConfigManager.get();
        if (!ElytraMaceClient.isEnabled() || !cfg.autoGlide) return;
        class_310 mc = class_310.method_1551();
        if (player != mc.field_1724) return;
        if (!InventoryHelper.canAct(mc)
                || !player.method_5805()
                || player.method_7325()
                || player.method_6115()
                || mc.field_1755 != null
                || player.field_7512 != player.field_7498
                || !player.field_7498.method_34255().method_7960()) return;
        if (!(player instanceof class_746 p)) return;
        if (!ItemMatchers.FIREWORK.test(p.method_5998(hand))) return;
        if (p.method_7357().method_7904(p.method_5998(hand))) return;
        if (p.method_6128() || p.method_24828()) return;
        if (p.method_23668() && p.field_3944 != null) {
            p.field_3944.method_52787(
                    new class_2848(p, class_2848.class_2849.field_12982));
        }
    }
}
