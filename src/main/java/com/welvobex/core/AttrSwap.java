/*
 * Routes attack input through a paired hotbar swap. When the selected slot is the source of an
 * enabled pair, onManualAttack selects the partner slot and attacks through the client's attack
 * invoker; the shared AttributeSwapState later supplies the slot to return to. A spear destination
 * that is not ready yet is parked in DeferredSpearAttack with stack snapshots, and tickPending or
 * the next press retries it. In spear mode with a sword in hand, swordCombo previews a target from
 * a spear slot and strikes from a mace slot, then returns to the sword slot. The tick, input and
 * attack paths back off whenever another hotbar action is pending.
 */
package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.mixin.MinecraftClientInvoker;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_746;
import net.minecraft.class_9334;
import net.minecraft.class_9362;

/** Temporarily selects the paired hotbar slot for an attack and restores the original selection afterwards. */
public final class AttrSwap {
    /**
     * Only one swap can be active, because AttributeSwapState.begin refuses while a player is
     * recorded.
     */
    private static final AttributeSwapState STATE = new AttributeSwapState();
    private static final DeferredSpearAttack DEFERRED = new DeferredSpearAttack();
    /**
     * Copies of the source and destination stacks taken when an attack is deferred. validDeferred
     * compares them ignoring durability, so any other change to either slot cancels the deferred
     * attack. Both are empty when nothing is deferred.
     */
    private static class_1799 deferredSource = class_1799.field_8037;
    private static class_1799 deferredDestination = class_1799.field_8037;
    /**
     * True only while pairAttack runs. pairAttack saves and restores the previous value, so nested
     * calls unwind correctly.
     */
    private static boolean ordinaryPairAttack;
    private AttrSwap() {}
    /**
     * Drops the swap when another action owns the hotbar or the context no longer qualifies. While
     * the destination is still selected, releasing the attack key restores the source slot.
     */
    public static void tick(class_310 client) { if (anotherActionOwnsHotbar()) { reset(); return; } if (!ready(client)) { cancel(client); return; } class_746 player = client.field_1724; if (!STATE.observe(player, client.field_1687, player.method_31548().method_67532())) return; if (!client.field_1690.field_1886.method_1434()) restoreSelection(client); }
    public static boolean isAttackPending() { return DEFERRED.isPending(); }
    public static boolean ownsSelection(class_310 client) { return InventoryHelper.canAct(client) && STATE.observe(client.field_1724, client.field_1687, client.field_1724.method_31548().method_67532()); }
    public static boolean isOrdinaryPairAttack() { return ordinaryPairAttack; }
    /**
     * Returns the attack invoker's result, or false when the attack is withheld because it was
     * deferred or the target is out of range. The order matters: a pending deferred attack comes
     * first, then an active swap attacks again, then the sword combo, then the configured pairs.
     */
    public static boolean onManualAttack(class_310 client) {
        if (anotherActionOwnsHotbar()) { reset(); return vanillaAttack(client); }
        if (!safeAttackContext(client)) { cancel(client); return vanillaAttack(client); }
        class_746 player = client.field_1724;
        ModConfig.CombatProfile profile = ConfigManager.get().activeProfile();
        // A matching deferred attack returns its own result here, even false while the spear is
        // still not ready, so no second swap starts.
        if (DEFERRED.isPending()) { if (validDeferred(client)) return executeDeferredIfReady(client); cancelDeferred(); }
        int selected = player.method_31548().method_67532();
        // The destination is already selected from an earlier swap, so this attacks again and
        // leaves the decision to return to afterInput.
        if (STATE.observe(player, client.field_1687, selected)) { try { return pairAttack(client); } finally { afterInput(client); } }
        SwordComboResult swordCombo = swordCombo(client, false); if (swordCombo != null) return swordCombo.nativeResult();
        if (!profile.attrSwap || profile.attrPairs == null || profile.attrPairs.isEmpty()) return vanillaAttack(client);
        for (ModConfig.AttrPair pair : profile.attrPairs) {
            // Pairs are scanned in list order, and the first enabled pair whose source is selected
            // and whose destination is not empty wins. Pairs with out-of-range slots, or with the
            // same slot on both sides, are skipped.
            if (pair == null || !pair.enabled || !AttributeSwapState.validPair(pair.slotA, pair.slotB)) continue;
            if (selected == pair.slotA && !player.method_31548().method_5438(pair.slotB).method_7960()) {
                class_1799 source = player.method_31548().method_5438(pair.slotA);
                class_1799 destination = player.method_31548().method_5438(pair.slotB);
                boolean spearMace = isSpear(source) && ItemMatchers.MACE.test(destination);
                boolean spearDestination = isSpear(destination);
                if (spearMace) {
                    if (client.method_1560() == null) return vanillaAttack(client);
                    // With scoped targeting the spear preview picks the target; otherwise a fresh
                    // raycast from the camera entity does. The result overwrites the client's
                    // crosshair target and targeted entity so the attack lands on it.
                    class_239 acquired = AutomaticTargeting.scoped(client) ? AutomaticTargeting.spearPreview(client, source) : player.method_76762(1.0F, client.method_1560());
                    // The entity must be alive, not removed, and the same instance the world
                    // returns for its id; a stale reference falls back to a plain attack.
                    if (!(acquired instanceof class_3966 hit) || !hit.method_17782().method_5805() || hit.method_17782().method_31481() || client.field_1687.method_8469(hit.method_17782().method_5628()) != hit.method_17782()) return vanillaAttack(client);
                    client.field_1765 = acquired;
                    client.field_1692 = hit.method_17782();
                    // Out of weapon range returns false before any swap, so nothing is attacked.
                    if (!CombatMovement.acceptsWeaponRange(client, hit.method_17782(), destination)) return false;
                }
                // Swaps that involve a spear are marked to return after input even while the
                // attack key stays held.
                if (!STATE.begin(player, client.field_1687, pair.slotA, pair.slotB, spearMace || spearDestination)) return vanillaAttack(client);
                InventoryHelper.selectSlot(pair.slotB);
                // If the destination selection did not take effect, observe clears the state and
                // the attack proceeds from the current slot.
                if (!STATE.observe(player, client.field_1687, player.method_31548().method_67532())) return vanillaAttack(client);
                // A spear that is not ready undoes the swap and parks the attempt, with stack
                // copies, the player's tick count and wall-clock time, for validDeferred to match
                // later.
                if (spearDestination && !spearReady(client, destination)) {
                    deferredSource = source.method_7972(); deferredDestination = destination.method_7972(); restoreSelection(client);
                    DEFERRED.begin(player, client.field_1687, profile, pair.slotA, pair.slotB, player.field_6012, System.currentTimeMillis());
                    return false;
                }
                // The finally block makes afterInput run even if the attack throws, so the source
                // slot can still be restored.
                try { return pairAttack(client); } finally { afterInput(client); }
            }
        }
        return vanillaAttack(client);
    }
    /**
     * Runs only when no swap or deferred attack is active. It reports true only when the combo
     * actually struck, not for fallback or waiting results.
     */
    public static boolean tryAutoCombo(class_310 client) { if (!safeAttackContext(client) || anotherActionOwnsHotbar() || DEFERRED.isPending() || STATE.observe(client.field_1724, client.field_1687, client.field_1724.method_31548().method_67532())) return false; SwordComboResult result = swordCombo(client, true); return result != null && result.maceAttackInvoked(); }
    /**
     * maceAttackInvoked means the combo struck or started a stun slam; nativeResult is what
     * onManualAttack returns as its attack result.
     */
    private record SwordComboResult(boolean maceAttackInvoked, boolean nativeResult) {}
    /**
     * Null means the combo does not apply, and the caller moves on to pair logic. Any non-null
     * result consumes the input. For example, with no valid preview target a manual press gets
     * null, while an automatic call gets (false, false).
     */
    private static SwordComboResult swordCombo(class_310 client, boolean automatic) {
        ModConfig cfg = ConfigManager.get(); ModConfig.CombatProfile profile = cfg.activeProfile(); class_746 player = client.field_1724;
        if (cfg.activeCombatMode != ModConfig.CombatMode.SPEAR || !profile.spearComboEnabled || !ItemMatchers.SWORD.test(player.method_6047())) return null;
        int spear = preferredSlot(player, profile.spearSlot, AttrSwap::isSpear); int mace = preferredSlot(player, profile.maceSlot, ItemMatchers.MACE); if (spear < 0 || mace < 0 || client.method_1560() == null) return null;
        // Sector mode applies to automatic calls, or to scoped ones when automatic targeting is
        // enabled. Otherwise peekSpearTarget briefly selects the spear slot to raycast.
        boolean sector = AutomaticTargeting.enabled() && (automatic || AutomaticTargeting.scoped(client)); class_239 preview = sector ? AutomaticTargeting.spearPreview(client, player.method_31548().method_5438(spear)) : peekSpearTarget(client, spear);
        if (!(preview instanceof class_3966 previewHit) || !validComboTarget(client, previewHit.method_17782(), cfg, true) || !SpearCombatSelection.canAttack(client, previewHit.method_17782())) return automatic ? new SwordComboResult(false, false) : null;
        if (!CombatMovement.acceptsWeaponRange(client, previewHit.method_17782(), player.method_31548().method_5438(mace))) return new SwordComboResult(false, false);
        class_1799 sword = player.method_6047(); float sourceCharge = player.method_7261(0.0F);
        // Player velocity minus target velocity, dotted with the unit direction to the target's
        // centre in sector mode, or with the look vector otherwise. SpearTechniqueWindow uses this
        // value to decide whether to wait for more sword charge.
        double closing = player.method_18798().method_1020(previewHit.method_17782().method_18798()).method_1026(sector ? previewHit.method_17782().method_5829().method_1005().method_1020(player.method_33571()).method_1029() : player.method_5828(1.0F));
        // Any wait or cooldown returns (false, false), which consumes the input without attacking.
        if (SpearTechniqueWindow.waitForSourceCharge(SpearCombatSelection.ownsPreparedSword(client), sourceCharge, player.method_7279(), player.method_33571().method_1022(previewHit.method_17784()), closing) || player.method_75202(sword, 0) || ((MinecraftClientInvoker) client).welvobex$getAttackCooldown() > 0 || player.method_7357().method_7904(sword)) return new SwordComboResult(false, false);
        if (!player.method_31548().method_5438(spear).method_45435(client.field_1687.method_45162()) || !player.method_31548().method_5438(mace).method_45435(client.field_1687.method_45162()) || player.method_7357().method_7904(player.method_31548().method_5438(mace))) return null;
        // ownedSelection follows the slot this method last selected. The finally block returns to
        // the sword slot only if that slot is still selected and the sword stack is unchanged
        // apart from durability.
        int source = player.method_31548().method_67532(); class_1799 sourceSnapshot = sword.method_7972(); Object world = client.field_1687; boolean fallbackSword = false; class_1297 attackedTarget = null; int ownedSelection = spear;
        // The slot changes and the attack share one ClientActionBatch scope, which the nested
        // finally closes even if restoring the slot throws.
        ClientActionBatch.Scope packets = ClientActionBatch.begin(client);
        try {
            // The selection is checked after each change because the change may not take effect.
            player.method_31548().method_61496(spear); if (player.method_31548().method_67532() != spear) return new SwordComboResult(false, false);
            class_239 acquired = sector ? AutomaticTargeting.spearPreview(client, player.method_6047()) : player.method_76762(1.0F, client.method_1560());
            if (acquired instanceof class_3966 hit && validComboTarget(client, hit.method_17782(), cfg, true) && SpearCombatSelection.canAttack(client, hit.method_17782())) {
                if (!sector) { client.field_1765 = acquired; client.field_1692 = hit.method_17782(); }
                // In axe mode, a blocking living target goes back to the sword slot and hands off
                // to SpearStunSlam. If the slam starts, nothing is struck here; if it does not,
                // the combo continues with the mace.
                if (cfg.axeMode && hit.method_17782() instanceof class_1309 enemy && enemy.method_6039()) {
                    player.method_31548().method_61496(source); ownedSelection = source;
                    if (SpearStunSlam.tryStart(client, enemy, source, mace)) return new SwordComboResult(true, false);
                }
                player.method_31548().method_61496(mace); ownedSelection = mace; if (player.method_31548().method_67532() != mace) return new SwordComboResult(false, false);
                attackedTarget = hit.method_17782();
                return new SwordComboResult(true, sector ? AutomaticTargeting.attackSelected(client, attackedTarget) : vanillaAttack(client));
            }
            // A manual press whose spear raycast found no valid target falls through to an
            // ordinary attack after the sword slot is restored. Automatic calls get (false, false)
            // instead.
            if (!automatic) fallbackSword = true;
        } finally {
            try {
                // While SpearCombatSelection still has an attack pending, the slot is set on the
                // inventory directly rather than through InventoryHelper.selectSlot.
                if (client.field_1724 == player && client.field_1687 == world && player.method_5805() && player.method_31548().method_67532() == ownedSelection && AttributeSwapItems.sameExceptDurability(sourceSnapshot, player.method_31548().method_5438(source))) if (attackedTarget != null && !SpearStunSlam.isPending() && SpearCombatSelection.isPending()) player.method_31548().method_61496(source); else InventoryHelper.selectSlot(source);
                if (attackedTarget != null && !SpearStunSlam.isPending()) SpearCombatSelection.completeAttack(client, attackedTarget);
            } finally {
                packets.close();
            }
        }
        if (fallbackSword) {
            // Raycasts again now that the sword slot is selected again.
            client.field_1765 = player.method_76762(1.0F, client.method_1560());
            client.field_1692 = client.field_1765 instanceof class_3966 fallback ? fallback.method_17782() : null;
            return new SwordComboResult(false, vanillaAttack(client));
        }
        return new SwordComboResult(false, false);
    }
    /**
     * A read-only lookup that ignores cooldowns and combat mode. The cast holds because
     * validComboTarget, called with automatic true, accepts only living entities.
     */
    public static class_1309 findSpearComboTarget(class_310 client) { if (!InventoryHelper.canAct(client) || client.method_1560() == null) return null; ModConfig cfg = ConfigManager.get(); int spear = preferredSlot(client.field_1724, cfg.activeProfile().spearSlot, AttrSwap::isSpear); int mace = preferredSlot(client.field_1724, cfg.activeProfile().maceSlot, ItemMatchers.MACE); if (spear < 0 || mace < 0) return null; class_239 preview = peekSpearTarget(client, spear); return preview instanceof class_3966 hit && validComboTarget(client, hit.method_17782(), cfg, true) ? (class_1309) hit.method_17782() : null; }
    static boolean hasSpearComboWeapons(class_310 client) { ModConfig.CombatProfile profile = ConfigManager.get().activeProfile(); int spear = preferredSlot(client.field_1724, profile.spearSlot, AttrSwap::isSpear), mace = preferredSlot(client.field_1724, profile.maceSlot, ItemMatchers.MACE); return spear >= 0 && mace >= 0 && client.field_1724.method_31548().method_5438(spear).method_45435(client.field_1687.method_45162()) && client.field_1724.method_31548().method_5438(mace).method_45435(client.field_1687.method_45162()); }
    /**
     * The spear is selected only for the raycast, and the finally block always switches back.
     */
    private static class_239 peekSpearTarget(class_310 client, int spearSlot) { class_746 player = client.field_1724; int source = player.method_31548().method_67532(); player.method_31548().method_61496(spearSlot); try { return player.method_76762(1.0F, client.method_1560()); } finally { player.method_31548().method_61496(source); } }
    /**
     * Rejects the player itself, dead, removed or spectating entities, and stale references. In
     * automatic mode the target must also be living and pass the PLAYERS, MOBS or BOTH filter.
     */
    private static boolean validComboTarget(class_310 client, class_1297 target, ModConfig cfg, boolean automatic) { if (target == client.field_1724 || !target.method_5805() || target.method_31481() || target.method_7325() || client.field_1687.method_8469(target.method_5628()) != target) return false; if (!automatic) return true; if (!(target instanceof class_1309)) return false; return switch (cfg.targetFilter) { case PLAYERS -> target instanceof class_1657; case MOBS -> !(target instanceof class_1657); case BOTH -> true; }; }
    /**
     * Example: if preferred slot 3 holds a match, 3 is returned. If preferred is 9, or slot 3 does
     * not match, slots 0 to 8 are scanned and the first match is returned, or -1 if there is none.
     */
    private static int preferredSlot(class_746 player, int preferred, Predicate<class_1799> predicate) { if (preferred >= 0 && preferred < 9 && predicate.test(player.method_31548().method_5438(preferred))) return preferred; for (int slot = 0; slot < 9; slot++) if (predicate.test(player.method_31548().method_5438(slot))) return slot; return -1; }
    /**
     * A deferred attack is retried while everything still matches and cancelled as soon as
     * anything does not.
     */
    public static void tickPending(class_310 client) { if (!DEFERRED.isPending()) return; if (ready(client) && !anotherActionOwnsHotbar() && validDeferred(client)) { executeDeferredIfReady(client); return; } cancelDeferred(); }
    /**
     * The deferred record is cleared before the swap, so a failure here is never retried. The
     * selection is restored right after the attack instead of waiting for the key to be released.
     */
    private static boolean executeDeferredIfReady(class_310 client) { class_1799 destination = client.field_1724.method_31548().method_5438(DEFERRED.destination()); if (!spearReady(client, destination)) return false; int source = DEFERRED.source(), target = DEFERRED.destination(); clearDeferred(); if (!STATE.begin(client.field_1724, client.field_1687, source, target, true)) return false; InventoryHelper.selectSlot(target); if (!STATE.observe(client.field_1724, client.field_1687, client.field_1724.method_31548().method_67532())) return false; try { return pairAttack(client); } finally { restoreSelection(client); } }
    /**
     * Both slots must still hold the snapshotted stacks apart from durability, and the active
     * profile must still contain that exact enabled pair.
     */
    private static boolean validDeferred(class_310 client) { class_746 player = client.field_1724; ModConfig.CombatProfile profile = ConfigManager.get().activeProfile(); if (!DEFERRED.matches(player, client.field_1687, profile, player.method_31548().method_67532(), player.field_6012, System.currentTimeMillis())) return false; if (!AttributeSwapItems.sameExceptDurability(deferredSource, player.method_31548().method_5438(DEFERRED.source())) || !AttributeSwapItems.sameExceptDurability(deferredDestination, player.method_31548().method_5438(DEFERRED.destination()))) return false; return profile.attrPairs.stream().anyMatch(pair -> pair != null && pair.enabled && pair.slotA == DEFERRED.source() && pair.slotB == DEFERRED.destination()); }
    private static boolean spearReady(class_310 client, class_1799 stack) { return isSpear(stack) && !client.field_1724.method_75202(stack, 0) && ((MinecraftClientInvoker)client).welvobex$getAttackCooldown() <= 0 && !client.field_1761.method_2928() && !client.field_1724.method_3144() && stack.method_45435(client.field_1687.method_45162()) && !client.field_1724.method_7357().method_7904(stack); }
    /**
     * A spear is recognised by carrying two specific data components, not by its item type.
     */
    private static boolean isSpear(class_1799 stack) { return !stack.method_7960() && stack.method_57826(class_9334.field_64680) && stack.method_57826(class_9334.field_63631); }
    /**
     * With spear-mace mode on and a mace in hand, the current position is synced before the native
     * attack runs.
     */
    private static boolean vanillaAttack(class_310 client) { if (InventoryHelper.canAct(client) && ElytraMaceClient.isSpearMaceEnabled() && ItemMatchers.MACE.test(client.field_1724.method_6047()) && class_9362.method_58659(client.field_1724)) CombatMovement.syncCurrentPosition(client); return ((MinecraftClientInvoker)client).welvobex$doAttack(); }
    private static boolean pairAttack(class_310 client) { boolean previous = ordinaryPairAttack; ordinaryPairAttack = true; try { return vanillaAttack(client); } finally { ordinaryPairAttack = previous; } }
    /**
     * Restores the source only if the swap is still selected and either the attack key is up or
     * the swap was begun with returnAfterInput.
     */
    public static void afterInput(class_310 client) { if (anotherActionOwnsHotbar()) { reset(); return; } if (!ready(client)) { cancel(client); return; } int restore = STATE.finishAfterInput(client.field_1724, client.field_1687, client.field_1724.method_31548().method_67532(), client.field_1690.field_1886.method_1434()); if (restore >= 0) InventoryHelper.selectSlot(restore); }
    /**
     * If the player cannot act, is dead or is spectating, the record is dropped and the selection
     * is left alone.
     */
    public static void cancel(class_310 client) { cancelDeferred(); if (InventoryHelper.canAct(client) && client.field_1724.method_5805() && !client.field_1724.method_7325()) restoreSelection(client); else STATE.reset(); }
    /**
     * finish returns -1 once the destination is no longer selected, and the selection is left
     * unchanged.
     */
    private static void restoreSelection(class_310 client) { int restore = STATE.finish(client.field_1724, client.field_1687, client.field_1724.method_31548().method_67532()); if (restore >= 0) InventoryHelper.selectSlot(restore); }
    private static boolean ready(class_310 client) { if (!safeAttackContext(client)) return false; ModConfig.CombatProfile profile = ConfigManager.get().activeProfile(); return profile.attrSwap && profile.attrPairs != null && !profile.attrPairs.isEmpty(); }
    /**
     * Requires the mod enabled, a focused window, no open screen, a live non-spectating player who
     * is not using an item or riding, only the player's own inventory handler, and nothing held on
     * the cursor.
     */
    private static boolean safeAttackContext(class_310 client) { if (!ElytraMaceClient.isEnabled() || !InventoryHelper.canAct(client) || !client.method_1569() || client.field_1755 != null) return false; class_746 player = client.field_1724; return player.method_5805() && !player.method_7325() && !player.method_6115() && !player.method_3144() && player.field_7512 == player.field_7498 && player.field_7498.method_34255().method_7960(); }
    private static boolean anotherActionOwnsHotbar() { return AutoEat.isPending() || PearlCatch.isPending() || ElytraPot.isPending() || PearlBoost.isPending() || SpearStunSlam.isPending() || ElytraMaceClient.CONTROLLER.isItemActionPending() || ElytraMaceClient.CONTROLLER.getPhase() == ElytraMaceController.Phase.MACE_PREPARED; }
    private static void clearDeferred() { DEFERRED.reset(); deferredSource = class_1799.field_8037; deferredDestination = class_1799.field_8037; }
    private static void cancelDeferred() { clearDeferred(); }
    /**
     * Clears both the deferred attack and the active swap without touching the selection.
     */
    public static void reset() { cancelDeferred(); STATE.reset(); }
}
