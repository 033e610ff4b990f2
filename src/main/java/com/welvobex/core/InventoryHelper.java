/*
 * Provides client-side inventory queries and slot moves for the sorting and equipping code.
 * Searches scan hotbar indices 0-8 or the 36 inventory indices, and return -1 when nothing matches
 * or there is no player. Moves go through mc.field_1761.method_2906 with the sync id of the
 * player's own handler. They run only after canManipulateInventory confirms that this handler is
 * the open one and its carried stack is empty. Chest equipping targets handler slot 6, and
 * canSwapChest first checks that the current piece can be taken out and the replacement accepted.
 */
package com.welvobex.core;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class InventoryHelper {
    /**
     * Index of the chest armor slot inside the player's own handler, not an inventory index.
     */
    private static final int CHEST_ARMOR_SLOT = 6;

    private InventoryHelper() {
    }

    private static class_310 mc() {
        return class_310.method_1551();
    }

    public static boolean canAct(class_310 mc) {
        return mc != null && mc.field_1724 != null && mc.field_1687 != null && mc.field_1761 != null && mc.method_1562() != null;
    }

    /**
     * Beyond canAct, this requires two player state checks and that the open handler field_7512 is
     * the player's field_7498. The stack from method_34255 must also be empty, because the click
     * sequences below assume nothing is carried.
     */
    public static boolean canManipulateInventory(class_310 mc) {
        return canAct(mc)
                && mc.field_1724.method_5805()
                && !mc.field_1724.method_7325()
                && mc.field_1724.field_7512 == mc.field_1724.field_7498
                && mc.field_1724.field_7498.method_34255().method_7960();
    }

    /**
     * Returns the lowest matching hotbar index, so duplicates resolve to the leftmost.
     */
    public static int findHotbarSlot(Predicate<class_1799> predicate) {
        class_746 player = mc().field_1724;
        if (player == null)
            return -1;
        for (int i = 0; i < 9; i++) {
            if (predicate.test(player.method_31548().method_5438(i)))
                return i;
        }
        return -1;
    }

    public static boolean hasInHotbar(Predicate<class_1799> predicate) {
        return findHotbarSlot(predicate) >= 0;
    }

    public static class_1799 getWornChest() {
        class_746 player = mc().field_1724;
        return player == null ? class_1799.field_8037 : player.method_6118(class_1304.field_6174);
    }

    public static boolean isWearing(Predicate<class_1799> predicate) {
        return predicate.test(getWornChest());
    }

    public static void selectSlot(int slot) {
        class_746 player = mc().field_1724;
        if (player == null || slot < 0 || slot > 8)
            return;
        // Skipping an unchanged selection avoids sending a redundant class_2868 packet.
        if (player.method_31548().method_67532() == slot)
            return;
        player.method_31548().method_61496(slot);
        if (mc().method_1562() != null) {
            mc().method_1562().method_52787(new class_2868(slot));
        }
    }

    public static boolean selectMatching(Predicate<class_1799> predicate) {
        int slot = findHotbarSlot(predicate);
        if (slot < 0)
            return false;
        selectSlot(slot);
        return true;
    }

    /**
     * The strict comparison keeps the earliest index on ties. bestRemaining starts at -1, so even
     * a stack with 0 remaining can be returned. Example: maces with 500 and 300 remaining give the
     * first, and an undamageable match beats both.
     */
    public static int findBestDurabilityInInventory(Predicate<class_1799> predicate) {
        class_746 player = mc().field_1724;
        if (player == null)
            return -1;
        int best = -1;
        int bestRemaining = -1;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!predicate.test(stack))
                continue;
            // Undamageable items count as having unlimited durability
            int remaining = stack.method_7963() ? stack.method_7936() - stack.method_7919() : Integer.MAX_VALUE;
            if (remaining > bestRemaining) {
                bestRemaining = remaining;
                best = i;
            }
        }
        return best;
    }

    /**
     * Ties keep the earliest index. With no match the result stays -1.
     */
    public static int findLargestStackInInventory(Predicate<class_1799> predicate) {
        class_746 player = mc().field_1724;
        if (player == null)
            return -1;
        int best = -1;
        int bestCount = -1;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (predicate.test(stack) && stack.method_7947() > bestCount) {
                bestCount = stack.method_7947();
                best = i;
            }
        }
        return best;
    }

    // Hotbar indices 0-8 sit at screen slots 36-44 in the player screen handler
    private static int toScreenSlot(int invIndex) {
        // Example: hotbar index 3 maps to screen slot 39, while inventory index 20 stays 20.
        return invIndex < 9 ? invIndex + 36 : invIndex;
    }

    /**
     * The field_7791 click, with the hotbar number as button, exchanges the source slot with that
     * hotbar slot. equipChest uses the same kind of click on slot 6. A source that is itself the
     * target is skipped.
     */
    public static void moveToHotbar(int invIndex, int targetHotbar) {
        class_746 player = mc().field_1724;
        if (!canManipulateInventory(mc()))
            return;
        if (invIndex < 0 || invIndex >= 36 || targetHotbar < 0 || targetHotbar > 8 || invIndex == targetHotbar)
            return;
        int syncId = player.field_7498.field_7763;
        mc().field_1761.method_2906(syncId, toScreenSlot(invIndex), targetHotbar, class_1713.field_7791, player);
    }

    public static void equipChestFromInventory(Predicate<class_1799> predicate) {
        class_746 player = mc().field_1724;
        if (!canManipulateInventory(mc()) || isWearing(predicate))
            return;
        int syncId = player.field_7498.field_7763;
        // A hotbar copy is preferred because a single swap click equips it.
        int hotbarSlot = findHotbarSlot(predicate);
        if (hotbarSlot >= 0) {
            if (!canSwapChest(player, player.method_31548().method_5438(hotbarSlot)))
                return;
            mc().field_1761.method_2906(syncId, CHEST_ARMOR_SLOT, hotbarSlot, class_1713.field_7791, player);
            return;
        }

        int invIndex = findBestDurabilityInInventory(predicate);
        if (invIndex < 0 || !canSwapChest(player, player.method_31548().method_5438(invIndex)))
            return;
        // Pick up the item, drop it on the chest slot and put the old chest piece back
        int src = toScreenSlot(invIndex);
        // Three clicks are needed because a non-hotbar slot cannot be swapped straight into slot
        // 6.
        mc().field_1761.method_2906(syncId, src, 0, class_1713.field_7790, player);
        mc().field_1761.method_2906(syncId, CHEST_ARMOR_SLOT, 0, class_1713.field_7790, player);
        // If the chest slot was empty, nothing is carried after the second click and the third is
        // skipped.
        if (!player.field_7498.method_34255().method_7960()) {
            mc().field_1761.method_2906(syncId, src, 0, class_1713.field_7790, player);
        }
    }

    /**
     * Returns true when the piece is already worn. Unlike equipChestFromInventory, it only looks
     * in the hotbar. The result is re-read after the click, so it reflects only what the local
     * state shows at that moment.
     */
    public static boolean equipChest(Predicate<class_1799> predicate) {
        class_746 player = mc().field_1724;
        if (!canManipulateInventory(mc()))
            return false;
        if (isWearing(predicate))
            return true;
        int hotbarSlot = findHotbarSlot(predicate);
        if (hotbarSlot < 0 || !canSwapChest(player, player.method_31548().method_5438(hotbarSlot)))
            return false;
        int syncId = player.field_7498.field_7763;
        mc().field_1761.method_2906(syncId, CHEST_ARMOR_SLOT, hotbarSlot, class_1713.field_7791, player);
        return isWearing(predicate);
    }

    /**
     * Both the removal check on the current piece and the acceptance check on the replacement must
     * pass, otherwise callers do nothing.
     */
    private static boolean canSwapChest(class_746 player, class_1799 replacement) {
        class_1735 chestSlot = player.field_7498.method_7611(CHEST_ARMOR_SLOT);
        return chestSlot.method_7674(player) && chestSlot.method_7680(replacement);
    }
}
