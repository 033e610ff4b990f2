/*
 * Arranges the active combat profile's items into the hotbar slots it configures and can also
 * equip chest armor first. sort returns false without touching anything unless the mod is enabled,
 * InventoryHelper allows inventory changes and isConfigured accepts the slots for the current
 * mode. It then places each item kind through InventoryHelper: gear comes from the
 * highest-durability match and consumables from the largest stack. A configured slot outside 0-8
 * means that kind is skipped.
 */
package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ModConfig;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

public final class HotbarSorter {
    private HotbarSorter() {
    }

    public static boolean isConfigured(ModConfig cfg) {
        return isConfigured(cfg.activeProfile(), cfg.activeCombatMode);
    }

    /**
     * SPEAR mode needs mace and spear slots, and a sword slot only when spearComboEnabled is set.
     * Other modes need mace and firework slots plus a slot for whichever chest piece is not
     * chosen. For example, armorChoice ELYTRA with chestplateSlot -1 returns false.
     */
    public static boolean isConfigured(ModConfig.CombatProfile cfg, ModConfig.CombatMode mode) {
        if (mode == ModConfig.CombatMode.SPEAR) {
            return validSlot(cfg.maceSlot)
                    && validSlot(cfg.spearSlot)
                    && (!cfg.spearComboEnabled || validSlot(cfg.swordSlot));
        }
        // The armor not worn by choice must have a hotbar slot to swap from
        return validSlot(cfg.maceSlot)
                && validSlot(cfg.fireworkSlot)
                && (cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA
                        ? validSlot(cfg.chestplateSlot)
                        : validSlot(cfg.elytraSlot));
    }

    public static boolean sort(ModConfig cfg) {
        return sort(cfg, true);
    }

    public static boolean sort(ModConfig cfg, boolean equipConfiguredArmor) {
        return sort(cfg.activeProfile(), cfg.activeCombatMode, equipConfiguredArmor);
    }

    /**
     * Returns true once the placement calls have run, even if no matching item was found for some
     * slots. When equipConfiguredArmor is false, it also refuses to run while mc.field_1755 is
     * set.
     */
    public static boolean sort(ModConfig.CombatProfile cfg, ModConfig.CombatMode mode, boolean equipConfiguredArmor) {
        class_310 mc = class_310.method_1551();
        if (!ElytraMaceClient.isEnabled() || !InventoryHelper.canManipulateInventory(mc) || (!equipConfiguredArmor
                && mc.field_1755 != null) || !isConfigured(cfg, mode)) return false;

        // Order matters because each move is a swap. When two kinds share a target slot the later
        // call wins, and a later search may pull an item back out of a slot filled earlier.
        placeBest(cfg.maceSlot, ItemMatchers.MACE);
        if (mode != ModConfig.CombatMode.SPEAR)
            placeLargest(cfg.fireworkSlot, ItemMatchers.FIREWORK);

        if (mode == ModConfig.CombatMode.SPEAR) {
            // In SPEAR mode the chest slot is only filled when equipConfiguredArmor is set. A
            // remaining chestplate, if any, still goes to chestplateSlot.
            if (equipConfiguredArmor) InventoryHelper.equipChestFromInventory(ItemMatchers.CHESTPLATE);
            placeBest(cfg.chestplateSlot, ItemMatchers.CHESTPLATE);
        } else if (!equipConfiguredArmor) {
            // Keep the currently worn piece and put the other one on the hotbar
            if (InventoryHelper.isWearing(ItemMatchers.CHESTPLATE)) {
                // Falls back to chestplateSlot when elytraSlot is unset. For example, elytraSlot
                // -1 and chestplateSlot 3 puts the elytra in slot 3.
                placeBest(cfg.elytraSlot >= 0 ? cfg.elytraSlot : cfg.chestplateSlot, ItemMatchers.ELYTRA);
            } else if (InventoryHelper.isWearing(ItemMatchers.ELYTRA)) {
                placeBest(cfg.chestplateSlot >= 0 ? cfg.chestplateSlot : cfg.elytraSlot, ItemMatchers.CHESTPLATE);
            } else {
                // Wearing neither piece, so both are placed in their own slots when configured.
                placeBest(cfg.chestplateSlot, ItemMatchers.CHESTPLATE);
                placeBest(cfg.elytraSlot, ItemMatchers.ELYTRA);
            }
        } else if (cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA) {
            // Equipping before placing means the search for the other piece never picks the worn
            // item.
            InventoryHelper.equipChestFromInventory(ItemMatchers.ELYTRA);
            placeBest(cfg.chestplateSlot, ItemMatchers.CHESTPLATE);
        } else {
            InventoryHelper.equipChestFromInventory(ItemMatchers.CHESTPLATE);
            placeBest(cfg.elytraSlot, ItemMatchers.ELYTRA);
        }
        placeBest(cfg.axeSlot, ItemMatchers.AXE);
        placeLargest(cfg.windSlot, ItemMatchers.WIND_CHARGE);
        placeLargest(cfg.pearlSlot, ItemMatchers.ENDER_PEARL);
        // Golden apples are matched against a single item constant here rather than through
        // ItemMatchers.
        placeLargest(cfg.goldenAppleSlot, s -> s.method_31574(class_1802.field_8463));
        placeBest(cfg.swordSlot, ItemMatchers.SWORD);
        placeBest(cfg.spearSlot, ItemMatchers.SPEAR);
        return true;
    }

    /**
     * An unset or out-of-range target is ignored, and so is a missing source item.
     */
    private static void placeBest(int targetHotbar, Predicate<class_1799> match) {
        if (!validSlot(targetHotbar))
            return;
        int src = InventoryHelper.findBestDurabilityInInventory(match);
        if (src >= 0)
            InventoryHelper.moveToHotbar(src, targetHotbar);
    }

    private static void placeLargest(int targetHotbar, Predicate<class_1799> match) {
        if (!validSlot(targetHotbar))
            return;
        int src = InventoryHelper.findLargestStackInInventory(match);
        if (src >= 0)
            InventoryHelper.moveToHotbar(src, targetHotbar);
    }

    /**
     * Negative config values therefore act as "no slot".
     */
    private static boolean validSlot(int slot) {
        return slot >= 0 && slot < 9;
    }
}
