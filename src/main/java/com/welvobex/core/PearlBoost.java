package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_1802;
import net.minecraft.class_310;

/** One-use pearl state machine: thrown pearl -> teleport near it -> wind item use. */
public final class PearlBoost {
    private static ItemThrowContext pending;

    private PearlBoost() {}

    public static boolean isPending() { return pending != null; }

    public static void onUseItem(class_1657 player, class_1268 hand) {
        class_310 mc = class_310.method_1551();
        if (player != mc.field_1724 || ItemHelperUse.isInternalUse()) return;
        if (pending != null && pending.repeatUse(mc, hand)) return;
        reset();
        if (!ElytraMaceClient.isEnabled() || !ConfigManager.get().pearlBoost || !ItemThrowContext.safe(mc)) return;
        if (!player.method_5998(hand).method_31574(class_1802.field_8634) || player.method_7357().method_7904(player.method_5998(hand))) return;
        pending = new ItemThrowContext(mc, hand, class_1684.class, 120);
    }

    /** Records the teleport if the player arrived near the last tracked pearl position. */
    public static void onPlayerTeleport(class_310 mc) {
        ItemThrowContext context = pending;
        if (context == null || !ElytraMaceClient.isEnabled() || !ConfigManager.get().pearlBoost || !context.valid(mc) || context.lastPosition == null) return;
        double tolerance = Math.min(8.0D, 3.0D + context.lastVelocity.method_1033() * 2.0D);
        context.request.teleport(context.player.field_6012, context.player.method_73189().method_1025(context.lastPosition) <= tolerance * tolerance);
    }

    public static boolean tick(class_310 mc) {
        ItemThrowContext context = pending;
        if (context == null) return false;
        if (!ElytraMaceClient.isEnabled() || !ConfigManager.get().pearlBoost || !context.valid(mc)) { reset(); return false; }
        context.observe();
        if (context.request.finished()) { reset(); return false; }
        if (!context.request.boostReady(context.player.field_6012, context.player.method_24828())) return false;
        if (!context.request.consume()) return false;
        reset(); // even if the wind item is missing, do not keep the old pearl context alive
        return HelperWindUse.use(mc, 90F);
    }

    public static void reset() { pending = null; }

}
