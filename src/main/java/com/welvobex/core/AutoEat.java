package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;

import java.util.ArrayList;

import net.minecraft.class_10124;
import net.minecraft.class_10131;
import net.minecraft.class_10132;
import net.minecraft.class_10134;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_310;
import net.minecraft.class_4081;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

public final class AutoEat {
    // Owning player and world objects; a disconnect, dimension change or
    // respawn replaces them and ends the transaction.
    private static Object player;
    private static Object world;
    private static int originalSlot = -1;
    // Effective hand slot for the whole transaction.
    private static int foodSlot = -1;
    // Inventory slot the food was moved from, or -1. The displaced stack is
    // parked there for the eating transaction and restored afterward.
    private static int movedFrom = -1;
    private static int startedAge;
    private static int deadline;
    private static class_1799 food = class_1799.field_8037;
    private static class_1799 displaced = class_1799.field_8037;
    private static class_1268 hand;
    private static int retryAtAge;

    private AutoEat() {}

    public static boolean isPending() {
        return player != null;
    }

    public static boolean isEatingOwned(class_310 client) {
        return isPending()
                && safe(client)
                && client.field_1724 == player
                && client.field_1687 == world
                && client.field_1724.method_31548().method_67532() == foodSlot
                && client.field_1724.method_6115()
                && client.field_1724.method_6058() == hand
                && class_1799.method_31577(food, client.field_1724.method_6030());
    }

    public static void beforeInput(class_310 client) {
        if (!isPending()) return;

        if (!safe(client)
                || client.field_1724 != player
                || client.field_1687 != world) {
            cancel(client);
            return;
        }

        // Cancel as soon as manual input or a slot change appears.
        if (client.field_1690.field_1904.method_1434()
                || client.field_1690.field_1886.method_1434()
                || client.field_1724.method_31548().method_67532() != foodSlot) {
            cancel(client);
        }
    }

    public static void onManualUse(class_310 client) {
        cancel(client);
        if (client.field_1724 != null) retryAtAge = client.field_1724.field_6012 + 10;
    }

    public static boolean tick(class_310 client) {
        if (!safe(client)) {
            cancel(client);
            return false;
        }
        if (isPending()) {
            if (client.field_1724 != player || client.field_1687 != world) {
                reset();
                return false;
            }
            if (client.field_1724.method_31548().method_67532() != foodSlot
                    || client.field_1690.field_1904.method_1434()
                    || client.field_1690.field_1886.method_1434()) {
                cancel(client);
                return true;
            }
            class_1799 current = client.field_1724.method_5998(hand);
            boolean consumed = current.method_7960()
                    || !class_1799.method_31577(food, current)
                    || current.method_7947() < food.method_7947();
            if (consumed || client.field_1724.field_6012 > deadline
                    || (client.field_1724.field_6012 > startedAge + 2 && !isEatingOwned(client))) {
                cancel(client);
            }
            return true;
        }
        if (client.field_1724.field_6012 < retryAtAge) return false;
        if (!FoodChoice.shouldEat(client.field_1724.method_7344().method_7586())
                || client.field_1724.method_31549().field_7477
                || client.field_1724.method_6115()
                || client.field_1690.field_1904.method_1434()
                || client.field_1690.field_1886.method_1434()) return false;
        retryAtAge = client.field_1724.field_6012 + 10;
        int best = bestFood(client);
        if (best < 0) return false;

        AttrSwap.cancel(client);
        SpearCombatSelection.release(client);
        player = client.field_1724;
        world = client.field_1687;
        originalSlot = client.field_1724.method_31548().method_67532();
        hand = best == 40 ? class_1268.field_5810 : class_1268.field_5808;
        foodSlot = best == 40 ? originalSlot : best;
        movedFrom = -1;
        food = client.field_1724.method_31548().method_5438(best).method_7972();
        displaced = class_1799.field_8037;

        // A non-hotbar reserve slot is temporarily moved to a genuinely empty
        // hotbar slot. Never displace the player's current item.
        if (best >= 9 && best < 36) {
            foodSlot = emptyHotbar(client);
            if (foodSlot < 0) {
                reset();
                return false;
            }
            movedFrom = best;
            displaced = client.field_1724.method_31548().method_5438(foodSlot).method_7972();
            InventoryHelper.selectSlot(foodSlot);
            InventoryHelper.moveToHotbar(best, foodSlot);
            // Verify the exact stack arrived in the hotbar slot.
            if (!class_1799.method_7973(
                    food, client.field_1724.method_31548().method_5438(foodSlot))) {
                cancel(client);
                return false;
            }
        }

        InventoryHelper.selectSlot(foodSlot);
        startedAge = client.field_1724.field_6012;
        class_10124 consumable = food.method_58694(class_9334.field_53964);
        deadline = startedAge + Math.max(40, consumable.method_62841() + 40);

        class_1269 result = ItemHelperUse.call(() ->
                client.field_1761.method_2919(client.field_1724, hand));
        if (!result.method_23665() || !client.field_1724.method_6115()) {
            cancel(client);
        }
        return true;
    }

    public static void cancel(class_310 client) {
        if (!isPending()) return;
        int retry = 0;
        if (InventoryHelper.canAct(client)
                && client.field_1724 == player
                && client.field_1687 == world) {
            boolean ownsSelection = client.field_1724.method_31548().method_67532() == foodSlot;
            if (client.field_1724.method_6115()
                    && client.field_1724.method_6058() == hand
                    && class_1799.method_31577(food, client.field_1724.method_6030())) {
                client.field_1761.method_2897(client.field_1724);
            }

            // Move the displaced stack back only when the food slot holds what
            // the transaction left there.
            if (movedFrom >= 9 && InventoryHelper.canManipulateInventory(client)) {
                class_1799 remaining = client.field_1724.method_31548().method_5438(foodSlot);
                boolean expectedFood = (remaining.method_7960() && food.method_7947() == 1)
                        || (class_1799.method_31577(food, remaining)
                        && (remaining.method_7947() == food.method_7947()
                        || remaining.method_7947() == food.method_7947() - 1));
                class_10131 remainder = food.method_58694(class_9334.field_53965);
                if (remainder != null && class_1799.method_7973(remainder.comp_3093(), remaining)) {
                    expectedFood = true;
                }
                // Do not move a stale/conflicting stack at all.
                if (expectedFood && class_1799.method_7973(
                        displaced, client.field_1724.method_31548().method_5438(movedFrom))) {
                    InventoryHelper.moveToHotbar(movedFrom, foodSlot);
                }
            }
            if (ownsSelection) {
                InventoryHelper.selectSlot(originalSlot);
            }
            retry = client.field_1724.field_6012 + 5;
        }
        reset();
        retryAtAge = retry;
    }

    public static void reset() {
        player = null;
        world = null;
        movedFrom = -1;
        foodSlot = -1;
        originalSlot = -1;
        food = displaced = class_1799.field_8037;
        hand = null;
        retryAtAge = 0;
    }

    private static boolean safe(class_310 client) {
        return ElytraMaceClient.isEnabled()
                && ConfigManager.get().autoEat
                && InventoryHelper.canManipulateInventory(client)
                && client.field_1755 == null
                && client.method_1569()
                && !client.field_1724.method_31550();
    }

    private static int emptyHotbar(class_310 client) {
        for (int slot = 0; slot < 9; slot++) {
            if (client.field_1724.method_31548().method_5438(slot).method_7960()) return slot;
        }
        return -1;
    }

    private static int bestFood(class_310 client) {
        ArrayList<FoodChoice.Candidate> candidates = new ArrayList<>();
        for (int slot = 0; slot <= 40; slot++) {
            // Main inventory, hotbar and offhand only; armor slots are skipped.
            if (slot >= 36 && slot != 40) continue;
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            class_4174 food = stack.method_58694(class_9334.field_50075);
            class_10124 consumable = stack.method_58694(class_9334.field_53964);
            if (stack.method_7960() || food == null || consumable == null
                    || consumable.comp_3086() != class_1839.field_8950
                    || !consumable.method_62844(client.field_1724, stack)
                    || client.field_1724.method_7357().method_7904(stack)
                    || !stack.method_45435(client.field_1687.method_45162())) continue;
            boolean safe = true;
            for (class_10134 effect : consumable.comp_3089()) {
                if (effect instanceof class_10132 apply) {
                    if (apply.comp_3095() > 0f && apply.comp_3094().stream().anyMatch(
                            instance -> instance.method_5579().comp_349().method_18792()
                                    == class_4081.field_18272)) {
                        safe = false;
                    }
                } else {
                    safe = false;
                }
            }
            candidates.add(new FoodChoice.Candidate(slot,
                    food.comp_2491(), food.comp_2492(), safe));
        }
        return FoodChoice.preferred(candidates, emptyHotbar(client) >= 0);
    }
}
