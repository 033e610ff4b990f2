package com.welvobex.core;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

final class HelperWindUse {

    private HelperWindUse() {}

    static boolean use(class_310 mc, Float pitch) {
        if (!ItemThrowContext.safe(mc)) return false;
        class_746 player = mc.field_1724;
        class_638 world = mc.field_1687;
        int windSlot = InventoryHelper.findHotbarSlot(s -> ItemMatchers.WIND_CHARGE.test(s)
                && !player.method_7357().method_7904(s));
        if (windSlot < 0) return false;
        int previousSlot = player.method_31548().method_67532();
        class_1799 previousStack = player.method_6047().method_7972();
        float originalPitch = player.method_36455();
        try {
            InventoryHelper.selectSlot(windSlot);
            if (pitch != null) player.method_36457(pitch);
            class_1269 result = ItemHelperUse.call(() ->
                    mc.field_1761.method_2919(player, class_1268.field_5808));
            if (result.method_23665()) player.method_6104(class_1268.field_5808);
            return true;
        } finally {
            player.method_36457(originalPitch);
            // Only switch back if the original slot still holds the same stack.
            class_1799 stackInPreviousSlot = player.method_31548().method_5438(previousSlot);
            if (mc.field_1724 == player && mc.field_1687 == world && ItemThrowContext.safe(mc)
                    && player.method_31548().method_67532() == windSlot
                    && stackInPreviousSlot.method_7947() == previousStack.method_7947()
                    && class_1799.method_31577(stackInPreviousSlot, previousStack)) {
                InventoryHelper.selectSlot(previousSlot);
            }
        }
    }
}
