package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;

import net.minecraft.class_10691;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;

public final class ElytraPot {
    private static ItemThrowContext pending;
    private static int minimumTicks;

    private ElytraPot() {}

    public static boolean isPending() { return pending != null; }

    public static void onUseItem(class_1657 user, class_1268 hand) {
        class_310 client = class_310.method_1551();
        if (user != client.field_1724 || ItemHelperUse.isInternalUse()) return;
        if (pending != null && pending.repeatUse(client, hand)) return;
        reset();
        if (!ElytraMaceClient.isEnabled() || !ConfigManager.get().elytraPot
                || !ItemThrowContext.safe(client) || !user.method_6128()
                || !user.method_5998(hand).method_31574(class_1802.field_8436)
                || user.method_7357().method_7904(user.method_5998(hand))) return;
        pending = new ItemThrowContext(client, hand, class_10691.class, 16);
        minimumTicks = 1 + Timings.jitterTicks();
    }

    public static boolean tick(class_310 client) {
        ItemThrowContext context = pending;
        if (context == null) return false;
        if (!ElytraMaceClient.isEnabled() || !ConfigManager.get().elytraPot
                || !context.valid(client) || !context.player.method_6128()
                || Math.abs(class_3532.method_15393(context.player.method_36454() - context.yaw)) > 5.0F
                || Math.abs(context.player.method_36455() - context.pitch) > 5.0F) {
            reset();
            return false;
        }
        class_1676 potion = context.observe();
        if (context.request.finished() || context.request.removed()) {
            reset();
            return false;
        }
        if (potion == null || !context.request.ready(context.player.field_6012, minimumTicks)) return false;
        if (context.world.method_17742(new class_3959(
                context.player.method_33571(), potion.method_73189(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1347,
                context.player)).method_17783() != class_239.class_240.field_1333) {
            reset();
            return false;
        }
        if (!context.request.consume()) return false;
        reset();
        return HelperWindUse.use(client, null);
    }

    public static void reset() { pending = null; minimumTicks = 0; }
}
