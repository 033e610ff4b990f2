package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.function.BooleanSupplier;

import net.minecraft.class_12392;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_9334;

/**
 * Sector targeting owned by configuration, used by manual and automatic
 * attacks.
 */
public final class AutomaticTargeting {
    private static class_310 owner;
    private static class_1297 selected;

    private AutomaticTargeting() {}

    /**
     * Sector targeting is a deliberate convenience: it maps attacks through the
     * sector target finder, so the user does not need to aim at a hitbox.
     */
    public static boolean enabled() {
        ModConfig cfg = ConfigManager.get();
        return ElytraMaceClient.isEnabled()
                && cfg.attackSector;
    }

    static boolean scoped(class_310 client) {
        return owner == client && selected != null;
    }

    /** Maps a native manual attack through the same target finder. */
    public static boolean manualAttack(class_310 client) {
        if (!enabled()) return AttrSwap.onManualAttack(client);
        if (!InventoryHelper.canManipulateInventory(client)
                || !client.method_1569()
                || client.field_1755 != null
                || !client.field_1724.method_5805()
                || client.field_1724.method_7325()
                || client.field_1724.method_6115()) {
            return AttrSwap.onManualAttack(client);
        }
        class_1799 weapon = client.field_1724.method_6047();
        if (ElytraMaceClient.isSpearMaceEnabled()
                && ConfigManager.get().activeProfile().spearComboEnabled
                && ItemMatchers.SWORD.test(weapon)) {
            int slot = InventoryHelper.findHotbarSlot(stack -> stack.method_57826(class_9334.field_63631));
            if (slot >= 0) weapon = client.field_1724.method_31548().method_5438(slot);
        }
        class_1309 target = find(client, weapon, null);
        if (target == null) return AttrSwap.onManualAttack(client);
        class_239 previousHit = client.field_1765;
        class_1297 previousTarget = client.field_1692;
        try {
            client.field_1765 = new class_3966(target,
                    TargetFinder.closestPoint(target, client.field_1724.method_33571()));
            client.field_1692 = target;
            return withTarget(client, target, () -> AttrSwap.onManualAttack(client));
        } finally {
            client.field_1765 = previousHit;
            client.field_1692 = previousTarget;
        }
    }

    static double reach(class_310 client, class_1799 weapon) {
        class_12392 range = weapon.method_58695(class_9334.field_64680,
                class_12392.method_76734(client.field_1724));
        return range.method_76739(client.field_1724) + range.comp_5262();
    }

    static class_1309 find(class_310 client, class_1799 weapon, class_1297 preferred) {
        if (!enabled()) return null;
        return TargetFinder.findSectorTarget(client.field_1724, client.field_1687,
                ConfigManager.get(), reach(client, weapon), preferred);
    }

    static class_3966 spearPreview(class_310 client, class_1799 spear) {
        class_1309 target = find(client, spear, selected);
        return target == null ? null : new class_3966(target,
                TargetFinder.closestPoint(target, client.field_1724.method_33571()));
    }

    static boolean withTarget(class_310 client, class_1297 target, BooleanSupplier action) {
        class_310 oldOwner = owner;
        class_1297 oldTarget = selected;
        owner = client;
        selected = target;
        try {
            return action.getAsBoolean();
        } finally {
            owner = oldOwner;
            selected = oldTarget;
        }
    }

    static boolean owns(class_310 client, class_1297 target) {
        return enabled() && owner == client && selected == target && target != null;
    }

    static boolean canHit(class_310 client, class_1297 target, class_1799 weapon) {
        return enabled() && TargetFinder.sectorEligible(client.field_1724, client.field_1687,
                ConfigManager.get(), target, reach(client, weapon));
    }

    static boolean attackSelected(class_310 client, class_1297 target) {
        if (!owns(client, target)) return false;
        CombatMovement.syncCurrentPosition(client);
        client.field_1761.method_2918(client.field_1724, target);
        client.field_1724.method_6104(class_1268.field_5808);
        return true;
    }
}
