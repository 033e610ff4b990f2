package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9362;

/// The sword slot is borrowed only while a suitable target is predicted, and
/// the previous slot is selected again only if its stack is unchanged.
public final class SpearCombatSelection {
    /**
     * This state is static, so one lease and one descent window serve every caller.
     */
    private static final CombatSlotLease LEASE = new CombatSlotLease();
    private static final SpearTechniqueWindow DESCENT = new SpearTechniqueWindow();
    private static class_1799 selectedSword = class_1799.field_8037;
    private static class_1799 sourceStack = class_1799.field_8037;
    private static int sourceSlot = -1;
    private static int selectedAtAge;
    private static boolean attackRecorded;

    private SpearCombatSelection() {}
    public static boolean isPending() { return LEASE.active(); }

    static boolean ownsPreparedSword(class_310 client) {
        if (!InventoryHelper.canAct(client)) return false;
        return LEASE.observe(client.field_1724, client.field_1687, ConfigManager.get().activeProfile(),
                client.field_1724.method_31548().method_67532())
            && AttributeSwapItems.sameExceptDurability(
                selectedSword, client.field_1724.method_6047());
    }

    public static boolean readyForAutoAttack(class_310 client) {
        // While a lease is held, auto-attack waits until the player's age has passed the age
        // recorded at selection.
        return !LEASE.active() || client.field_1724.field_6012 > selectedAtAge;
    }

    public static void tick(class_310 client) {
        // Leaving the allowed state ends the lease as a manual cancel.
        if (!safe(client)) { cancel(client); return; }
        // A pending stun slam keeps control of the selection.
        if (SpearStunSlam.isPending()) return;
        ModConfig.CombatProfile profile = ConfigManager.get().activeProfile();
        observeDescent(client);
        // An attack recorded without completion is released here.
        if (attackRecorded) { restore(client, false); attackRecorded = false; }
        int current = client.field_1724.method_31548().method_67532();
        boolean owned = LEASE.observe(client.field_1724, client.field_1687, profile, current);
        // The held item changed while the lease was active; end it without returning.
        if (owned && !AttributeSwapItems.sameExceptDurability(
                selectedSword, client.field_1724.method_6047())) {
            // A return slot of -1 ends the lease without selecting any slot again.
            LEASE.finish(client.field_1724, client.field_1687, profile, -1, true);
            clearSnapshots();
            return;
        }
        int desired = profile.swordSlot;
        // An out-of-range configured slot, or one that holds no sword, falls back to a hotbar
        // search. That search can yield -1.
        if (desired < 0 || desired > 8
            || !ItemMatchers.SWORD.test(client.field_1724.method_31548().method_5438(desired))) {
            desired = InventoryHelper.findHotbarSlot(ItemMatchers.SWORD);
        }
        // Borrow the sword slot only while descending onto a predicted target.
        boolean acquire = descending(client) && desired >= 0 && DESCENT.available()
            && AttrSwap.hasSpearComboWeapons(client)
            && SpearPreparationTarget.find(client, ConfigManager.get(),
                client.field_1724.method_31548().method_5438(desired)) != null;
        if (!acquire) {
            restore(client, false);
            LEASE.targetLost();
            return;
        }
        // The lease never starts while it is already owned, suppressed or blocked by a key or item
        // use. Another feature's pending action also blocks it.
        if (owned || LEASE.suppressed() || client.field_1690.field_1886.method_1434()
            || AttrSwap.ownsSelection(client) || AttrSwap.isAttackPending()
            || AutoEat.isPending() || client.field_1724.method_6115() || client.field_1690.field_1904.method_1434()
            || PearlCatch.isPending() || PearlBoost.isPending() || ElytraPot.isPending()) return;
        if (desired >= 0 && desired != current) {
            // Cancel attribute swap first so the lease records the slot actually held.
            AttrSwap.cancel(client);
            // Re-read the slot because cancelling the attribute swap can change the selection.
            current = client.field_1724.method_31548().method_67532();
            if (!LEASE.begin(client.field_1724, client.field_1687, profile, current, desired)) return;
            // Copies are kept so that later comparisons detect a stack that was replaced or
            // changed.
            selectedSword = client.field_1724.method_31548().method_5438(desired).method_7972();
            sourceSlot = current;
            sourceStack = client.field_1724.method_31548().method_5438(current).method_7972();
            selectedAtAge = client.field_1724.field_6012;
            InventoryHelper.selectSlot(desired);
        }
    }

    public static boolean fallingOnTarget(class_310 client, class_1297 target) {
        if (!InventoryHelper.canAct(client)) return false;
        observeDescent(client);
        // Also require the mace smash fall condition.
        return descending(client) && class_9362.method_58659(client.field_1724)
            && SpearPreparationTarget.valid(client, target, ConfigManager.get());
    }

    static boolean stillFalling(class_310 client) {
        return InventoryHelper.canAct(client) && descending(client)
            && class_9362.method_58659(client.field_1724);
    }

    public static boolean canAttack(class_310 client, class_1297 target) {
        if (!InventoryHelper.canAct(client)) return false;
        observeDescent(client);
        // canAttack needs an unused descent, and recordAttack consumes it, so only one attack is
        // allowed per descent.
        return DESCENT.available() && fallingOnTarget(client, target);
    }

    public static void recordAttack(class_310 client, class_1297 target) {
        // Attacks made outside the falling condition are not recorded and do not consume the
        // descent.
        if (!fallingOnTarget(client, target)) return;
        observeDescent(client);
        DESCENT.consume();
        attackRecorded = true;
    }

    public static void completeAttack(class_310 client, class_1297 attacked) {
        // The descent is consumed only if the window matches the current player, world and
        // profile. The lease is restored regardless.
        if (InventoryHelper.canAct(client) && attacked != null
            && DESCENT.matches(client.field_1724, client.field_1687, ConfigManager.get().activeProfile()))
            DESCENT.consume();
        restore(client, false);
        attackRecorded = false;
    }

    public static void cancel(class_310 client) { restore(client, true); }
    public static void release(class_310 client) { restore(client, false); }
    public static void reset() {
        LEASE.reset();
        DESCENT.reset();
        clearSnapshots();
        selectedAtAge = 0;
        attackRecorded = false;
    }

    private static void restore(class_310 client, boolean manual) {
        if (InventoryHelper.canAct(client)) {
            // The old slot is selected again only if finish returns a slot and that slot's stack
            // is still the same source.
            boolean returnUnchanged = sourceSlot >= 0
                && AttributeSwapItems.sameReturnSource(
                    sourceStack, client.field_1724.method_31548().method_5438(sourceSlot));
            boolean preparedUnchanged = AttributeSwapItems.sameExceptDurability(
                selectedSword, client.field_1724.method_6047());
            // If the held sword was swapped out, -1 is passed as the current slot.
            int returnSlot = LEASE.finish(client.field_1724, client.field_1687, ConfigManager.get().activeProfile(),
                preparedUnchanged ? client.field_1724.method_31548().method_67532() : -1, manual);
            if (returnSlot >= 0 && returnUnchanged) InventoryHelper.selectSlot(returnSlot);
        }
        else LEASE.reset();
        clearSnapshots();
    }
    private static void clearSnapshots() {
        selectedSword = class_1799.field_8037;
        sourceStack = class_1799.field_8037;
        sourceSlot = -1;
    }
    private static void observeDescent(class_310 client) {
        DESCENT.observe(client.field_1724, client.field_1687, ConfigManager.get().activeProfile(),
            client.field_1724.method_24828(), client.field_1724.method_18798().field_1351,
            client.field_1724.field_6017);
    }

    private static boolean descending(class_310 client) {
        class_746 player = client.field_1724;
        // Any of the grouped movement states is passed as one flag that excludes descending.
        return SpearTechniqueWindow.descending(player.method_24828(), player.method_6128(),
            player.method_31549().field_7479 || player.method_5799()
                || player.method_5771() || player.method_6101() || player.method_5765(),
            player.method_18798().field_1351, player.field_6017);
    }
    private static boolean safe(class_310 client) {
        ModConfig cfg = ConfigManager.get();
        return ElytraMaceClient.isEnabled()
            && cfg.activeCombatMode == ModConfig.CombatMode.SPEAR
            && cfg.activeProfile().spearComboEnabled
            && InventoryHelper.canManipulateInventory(client)
            && client.field_1755 == null && client.method_1569();
    }
}
