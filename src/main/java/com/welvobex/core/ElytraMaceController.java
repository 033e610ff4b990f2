/*
 * Runs a per-tick state machine that, while the player falls toward a target, swaps worn elytra
 * for a chestplate and selects a mace, then after the hit or a recoverable cancellation puts
 * flight elytra back on and selects a firework. tick() gives priority, in order, to a deferred
 * firework launch, an owed flight return, a pending post-hit return and the ground and
 * other-activity exits, and only then to the shield combo and the phase switch, with
 * processPreparation driving the MacePreparationSequence. The input hooks onUseItem,
 * onPlayerAttack, observeAttackInput and beforeManualItemUse share the same fields.
 * detectManualInput compares the remembered chest item and selected slot with the live inventory,
 * so automated inventory changes are followed by observeInventory to keep them from being read as
 * player input. All cycle state is bound to contextPlayer and contextWorld, and a change of either
 * resets it.
 */
package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Rocket-mace automation.
 *
 * PHASE MACHINE:
 *   WAITING → (airborne, falling, target approaching within reach) → MACE_PREPARED → (hit) → back to WAITING
 *
 * Preparation swaps the elytra for a chestplate and selects the mace. After a strike or a
 * recoverable cancellation the elytra is equipped again and a firework is selected.
 */
public final class ElytraMaceController {

    /**
     * Added to System.currentTimeMillis() in prepareMace to give the MacePreparationSequence its
     * deadline.
     */
    private static final long MACE_TIMEOUT_MS = 1500;
    /**
     * field_6017 must be strictly above this value, together with a vertical velocity below -0.01,
     * both to start a preparation and to keep a strike valid; for example 2.0 with a velocity of
     * -0.3 passes, while 1.5 does not.
     */
    private static final double MIN_FALL_DISTANCE = 1.5;
    /**
     * How long getIcon shows BARRIER after resetCycle.
     */
    private static final long BARRIER_DISPLAY_MS = 1200;
    /**
     * Minimum gap between action-bar messages, shared by warnMissingGear and maybeBreakWarning
     * through lastWarnTime, so a gear warning also holds back a durability warning.
     */
    private static final long WARN_INTERVAL_MS = 8000;
    /**
     * Deadline offset for both the deferred launch gate and each FlightReturnSequence.
     */
    private static final long LAUNCH_TIMEOUT_MS = 750;
    /**
     * Window after the axe hit in which tickShieldCombo may still send the owed mace hit.
     */
    private static final long SHIELD_COMBO_TIMEOUT_MS = 800;

    /**
     * Only two phases; progress inside a preparation is tracked by the MacePreparationSequence,
     * not here.
     */
    public enum Phase { WAITING, MACE_PREPARED }

    /**
     * getIcon picks one of these in a fixed priority order.
     */
    public enum HudIcon { NONE, ELYTRA, FIREWORK, TARGET, MACE, BARRIER }

    /**
     * Accepts an elytra that is not damageable, or whose method_7936() minus method_7919() is
     * above 1; with 432 and 431 the difference is 1 and the stack is rejected, with 430 it is 2
     * and accepted.
     */
    private static final Predicate<class_1799> FLIGHT_ELYTRA = stack ->
            ItemMatchers.ELYTRA.test(stack) && (!stack.method_7963()
                    || stack.method_7936() - stack.method_7919() > 1);

    /**
     * Ticked while airborne and reset together with the rest of the state; its isActive() selects
     * the FIREWORK icon.
     */
    private final FireworkTracker fireworkTracker = new FireworkTracker();
    /**
     * Gates manual chest-item use: begin() may refuse a use in beforeManualItemUse, and
     * blocksPreparation() halts cycles on the ticks it reports.
     */
    private final ManualArmorUseGuard manualArmorUse = new ManualArmorUseGuard();
    /**
     * Fed ground state and vertical velocity every enabled tick; consume() is called when a strike
     * is committed, and canPrepare() gates shouldPrepare and hasCommittedStrike.
     */
    private final FallStrikeLatch completedDescent = new FallStrikeLatch();
    private boolean enabled;
    private Phase phase = Phase.WAITING;
    private class_1297 currentTarget;      // target tracked this tick
    private class_1297 preparedTarget;     // locked when entering MACE_PREPARED, invalidated if gone
    /**
     * Non-null only while a cycle is in MACE_PREPARED; its isReady() separates equipment still
     * changing from a strike that can be taken.
     */
    private MacePreparationSequence preparation;
    /**
     * Hotbar slot chosen by findMaceSlot at preparation; -1 means no cycle.
     */
    private int preparedMaceSlot = -1;
    /**
     * Search range locked at preparation; while prepared, visiblePreparationTarget never searches
     * closer than this. 6.0 is only the idle value.
     */
    private double preparedRange = 6.0;
    /**
     * field_6012 value at the last tick the locked target was found by the search;
     * preparationTarget uses it to keep the lock for a short time.
     */
    private int preparedTargetLastSeenAge = -1;
    /**
     * True when the use key was held with a firework in the main hand at preparation; while
     * ownsCarriedRocketUse holds, main-hand uses are answered by the controller. It is cleared as
     * soon as the use key is seen released.
     */
    private boolean carriedRocketUse;
    /**
     * Slot selected before the mace swap; restoreOwnedWeapon returns to it, and selectFlightItem
     * falls back to it.
     */
    private int originalAttackSlot = -1;
    private int flightReturnSlot = -1;
    /**
     * Mace slot kept after the cycle is cleared, so ownsCarriedRocketUse can still recognise the
     * mace during the flight return.
     */
    private int flightReturnMaceSlot = -1;
    /**
     * Copies taken at preparation; compared with sameExceptDurability so the controller only moves
     * slots that still hold the items it put there.
     */
    private class_1799 originalAttackStack = class_1799.field_8037, preparedMaceStack = class_1799.field_8037;
    private PendingShieldCombo shieldCombo;
    /**
     * Set once a strike is sent; the next tick calls returnToFlight before anything else in the
     * cycle.
     */
    private boolean hitReturnPending;
    /**
     * Set around attacks the controller sends itself, so onPlayerAttack ignores them.
     */
    private boolean inCombo;
    /**
     * Set while tickLaunch replays a use, so onUseItem does not intercept its own replay.
     */
    private boolean replayingLaunch;
    /**
     * Starts true so the HUD shows BARRIER until the first tick reads the real ground state.
     */
    private boolean onGroundFlag = true;
    /**
     * Tick before which shouldPrepare refuses; set 2 ticks ahead after a manual cancel and 5 ticks
     * ahead after resetCycle.
     */
    private long resumePreparationTick;
    /**
     * Set by prepareMace; tells returnToFlight and cancellations that the elytra is owed back.
     */
    private boolean restoreElytraAfterCycle;
    private FlightReturnSequence flightReturn;
    /**
     * A queued return has no sequence yet; tickFlightReturn builds it on its next call.
     * selectFireworkAfterReturn decides whether DONE or CANCEL also selects a flight item.
     */
    private boolean flightReturnQueued, selectFireworkAfterReturn;
    private long barrierUntil, lastWarnTime;
    private class_746 contextPlayer;
    private class_638 contextWorld;
    /**
     * Baseline for detectManualInput; null or -1 means there is nothing to compare against.
     */
    private class_1792 observedChestItem;
    private int observedSlot = -1;
    private PendingLaunch pendingLaunch;

    /**
     * Tracks the axe-then-mace follow-up against a shielding target until tickShieldCombo either
     * sends the mace hit or gives up.
     */
    private static final class PendingShieldCombo {
        final class_1309 target;
        final int maceSlot;
        final class_746 player;
        final class_638 world;
        final long attackTick, deadline;
        boolean maceSent;
        final boolean sector;
        PendingShieldCombo(class_746 player, class_638 world, class_1309 target, int maceSlot, long now) {
            this.target = target; this.maceSlot = maceSlot; this.player = player; this.world = world;
            // attackTick is the player's field_6012 at creation, so OwedStrikeWindow can measure
            // ticks since the axe hit next to the 800 ms wall-clock deadline.
            attackTick = player.field_6012; deadline = now + SHIELD_COMBO_TIMEOUT_MS;
            sector = AutomaticTargeting.owns(class_310.method_1551(), target);
        }
    }

    /**
     * A firework use that arrived before flight elytra were worn, held until the gate lets
     * tickLaunch replay it.
     */
    private static final class PendingLaunch {
        final class_1268 hand;
        final class_1799 rocket;
        final DeferredUseGate gate;
        PendingLaunch(class_746 player, class_638 world, class_1268 hand, long now) {
            // The rocket is copied so tickLaunch can require that the very same stack is still in
            // that hand before replaying.
            this.hand = hand; rocket = player.method_5998(hand).method_7972();
            // The gate is given the slot selected at request time and a deadline 750 ms ahead.
            gate = new DeferredUseGate(player, world, player.method_31548().method_67532(), now + LAUNCH_TIMEOUT_MS);
        }
    }

    /**
     * Both this controller's flag and the client-wide rocket-mace switch must be on.
     */
    public boolean isEnabled() { return enabled && ElytraMaceClient.isRocketMaceEnabled(); }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        // The weapon is restored before resetState, because restoreOwnedWeapon needs the context
        // and slot fields that resetState clears.
        if (!enabled) restoreOwnedWeapon(class_310.method_1551());
        this.enabled = enabled;
        resetState();
    }

    /** True only while a still-valid target is in the locked range and no transition is pending. */
    public boolean isStrikeReady() {
        class_310 mc = class_310.method_1551();
        return isEnabled() && phase == Phase.MACE_PREPARED
                && preparation != null && preparation.isReady() && pendingLaunch == null
                && shieldCombo == null
                && !hitReturnPending && safeToAct(mc) && mc.field_1724 == contextPlayer
                && mc.field_1687 == contextWorld && strikeContextValid(mc.field_1724)
                && preparedTargetValid(mc)
                && observedSlot == mc.field_1724.method_31548().method_67532()
                && observedChestItem == InventoryHelper.getWornChest().method_7909()
                && InventoryHelper.isWearing(ItemMatchers.CHESTPLATE)
                && mc.field_1724.method_31548().method_67532() == preparedMaceSlot
                && ItemMatchers.MACE.test(mc.field_1724.method_6047())
                && weaponReady(mc.field_1724, mc.field_1724.method_6047());
    }

    public Phase getPhase() { return phase; }
    public class_1297 getCurrentTarget() { return currentTarget; }
    public FireworkTracker getFireworkTracker() { return fireworkTracker; }
    public boolean isShieldComboPending() { return shieldCombo != null; }

    /**
     * True from the moment a strike is sent until the post-hit return and the fall latch allow a
     * new one.
     */
    public boolean hasCommittedStrike() {
        return shieldCombo != null || hitReturnPending || !completedDescent.canPrepare();
    }

    /**
     * Also true while a preparation exists but is still changing equipment.
     */
    public boolean isItemActionPending() {
        return pendingLaunch != null || shieldCombo != null || hitReturnPending || hasPendingFlightReturn()
                || preparation != null && !preparation.isReady();
    }

    /** Reset cycle state. */
    private void clearCycle() {
        phase = Phase.WAITING;
        preparedTarget = null;
        preparation = null;
        preparedMaceSlot = -1;
        preparedRange = 6.0;
        preparedTargetLastSeenAge = -1;
        carriedRocketUse = false;
        flightReturnMaceSlot = flightReturnSlot = originalAttackSlot = -1;
        originalAttackStack = preparedMaceStack = class_1799.field_8037;
        shieldCombo = null;
        hitReturnPending = false;
        pendingLaunch = null;
        restoreElytraAfterCycle = false;
        flightReturn = null;
        flightReturnQueued = false;
        selectFireworkAfterReturn = false;
    }

    /**
     * Full reset: cycle, context binding, baseline, timers, HUD barrier and all three helpers. The
     * next ensureContext binds afresh.
     */
    private void resetState() {
        clearCycle();
        currentTarget = null;
        contextPlayer = null; contextWorld = null;
        observedChestItem = null;
        observedSlot = -1;
        onGroundFlag = true;
        resumePreparationTick = 0;
        inCombo = false;
        replayingLaunch = false;
        barrierUntil = 0;
        lastWarnTime = 0;
        fireworkTracker.reset();
        manualArmorUse.reset();
        completedDescent.reset();
    }

    public void onWorldChange() {
        resetState();
    }

    /**
     * Unlike onWorldChange, the original weapon slot is selected again first, while the context is
     * still set.
     */
    public void onModeChange() {
        restoreOwnedWeapon(class_310.method_1551());
        resetState();
    }

    /**
     * Re-selects the original slot only when the mace slot is still selected holding the prepared
     * mace and the original slot still holds the original stack, both compared ignoring
     * durability; if the player has moved either item, the selection is left alone.
     */
    private void restoreOwnedWeapon(class_310 mc) {
        if (!InventoryHelper.canManipulateInventory(mc)) return;
        if (mc.field_1724 != contextPlayer || mc.field_1687 != contextWorld) return;
        if (originalAttackSlot >= 0 && mc.field_1724.method_31548().method_67532() == preparedMaceSlot
                && AttributeSwapItems.sameExceptDurability(preparedMaceStack, mc.field_1724.method_6047())
                && AttributeSwapItems.sameExceptDurability(originalAttackStack, mc.field_1724.method_31548().method_5438(originalAttackSlot))) {
            InventoryHelper.selectSlot(originalAttackSlot);
        }
    }

    /** Discard pending state without moving items; an owed flight return is queued again. */
    public void cancelPendingActions() {
        class_310 mc = class_310.method_1551();
        // Without a player or world there is nothing to restore, so the whole state is reset.
        if (mc.field_1724 == null || mc.field_1687 == null) { resetState(); return; }
        ensureContext(mc.field_1724, mc.field_1687);
        completedDescent.reset();
        // Read before clearCycle wipes restoreElytraAfterCycle and the flight-return flags.
        boolean restore = restoreElytraAfterCycle || hasPendingFlightReturn();
        clearCycle();
        currentTarget = null;
        barrierUntil = 0;
        onGroundFlag = mc.field_1724.method_24828();
        fireworkTracker.reset();
        resumePreparationTick = 0;
        observeInventory(mc.field_1724);
        // The re-queued return does not select a firework at the end.
        if (restore) queueFlightReturn(false);
    }

    /**
     * Requires the player to be alive, method_7325() false, no screen open, the open handler to be
     * the player's own field_7498, and the stack from its method_34255() to be empty.
     */
    private static boolean safeToAct(class_310 mc) {
        return InventoryHelper.canAct(mc) && mc.field_1724.method_5805() && !mc.field_1724.method_7325()
                && mc.field_1755 == null
                && mc.field_1724.field_7512 == mc.field_1724.field_7498
                && mc.field_1724.field_7498.method_34255().method_7960();
    }

    private void observeInventory(class_746 p) {
        observedChestItem = InventoryHelper.getWornChest().method_7909();
        observedSlot = p.method_31548().method_67532();
    }

    private boolean hasCycleWork() {
        return phase != Phase.WAITING || hitReturnPending || shieldCombo != null
                || pendingLaunch != null || hasPendingFlightReturn();
    }

    private boolean hasPendingFlightReturn() {
        return flightReturnQueued || flightReturn != null;
    }

    private void cancelForManualInput(class_746 p) { cancelForManualInput(p, false); }

    /**
     * With preserveArmorReturn set, an owed elytra return survives the cancel; without it, the
     * cycle ends with whatever armor is worn.
     */
    private void cancelForManualInput(class_746 p, boolean preserveArmorReturn) {
        // restore and source are captured first because clearCycle clears both fields they come
        // from.
        boolean restore = preserveArmorReturn && (restoreElytraAfterCycle || hasPendingFlightReturn());
        int source = originalAttackSlot;
        restoreOwnedWeapon(class_310.method_1551());
        clearCycle();
        currentTarget = null;
        // Holds off a new preparation for two ticks after a manual takeover.
        resumePreparationTick = p.field_6012 + 2L;
        barrierUntil = 0;
        onGroundFlag = p.method_24828();
        fireworkTracker.reset();
        observeInventory(p);
        // The return is re-queued only when acting is allowed now; the original slot is kept in
        // flightReturnSlot while it runs.
        if (restore && safeToAct(class_310.method_1551())) { flightReturnSlot = source; queueFlightReturn(false); }
    }

    /**
     * Returns true when it cancelled the cycle; otherwise it moves the baseline to the current
     * inventory.
     */
    private boolean detectManualInput(class_746 p) {
        boolean armorChanged = observedChestItem != null
                && observedChestItem != InventoryHelper.getWornChest().method_7909();
        boolean slotChanged = observedSlot >= 0
                && observedSlot != p.method_31548().method_67532();
        // Chest changes the controller itself causes are expected while a flight return is pending
        // and elytra or a chestplate is worn, or while a preparation is still swapping to a
        // chestplate.
        boolean expectedArmorUpdate = hasPendingFlightReturn()
                && (InventoryHelper.isWearing(FLIGHT_ELYTRA) || InventoryHelper.isWearing(ItemMatchers.CHESTPLATE));
        expectedArmorUpdate |= preparation != null && !preparation.isReady()
                && restoreElytraAfterCycle && InventoryHelper.isWearing(ItemMatchers.CHESTPLATE);
        // Example: the player scrolls the hotbar in MACE_PREPARED with no chest change, so
        // slotChanged and hasCycleWork trigger a cancel with preserveArmorReturn true and the
        // elytra return is re-queued; an unexpected chest change cancels without a return. A slot
        // change with no cycle work only updates the baseline.
        if ((armorChanged && !expectedArmorUpdate) || (slotChanged && hasCycleWork())) {
            boolean preserveArmorReturn = !armorChanged || expectedArmorUpdate;
            cancelForManualInput(p, preserveArmorReturn);
            return true;
        }
        observeInventory(p);
        return false;
    }

    /** Apply the manual-takeover rule before the player uses a chest item. */
    public boolean beforeManualItemUse(class_310 mc) {
        if (!isEnabled() || !safeToAct(mc)) return true;
        ensureContext(mc.field_1724, mc.field_1687);
        class_1799 held = mc.field_1724.method_6047();
        // When the main-hand stack is empty, the stack from method_6079() is checked instead.
        if (held.method_7960()) held = mc.field_1724.method_6079();
        if (!ItemMatchers.CHESTPLATE.test(held) && !ItemMatchers.ELYTRA.test(held)) return true;
        if (!manualArmorUse.begin(mc.field_1724.field_6012)) return false;
        cancelForManualInput(mc.field_1724, false);
        return true;
    }

    /**
     * Handles the player's item use. A firework used in mid-air without usable elytra worn
     * equips the elytra first and replays the use once gliding has started.
     */
    public class_1269 onUseItem(class_1657 player, class_1268 hand) {
        class_310 mc = class_310.method_1551();
        // field_5811 is the result returned whenever the controller leaves the use alone; uses by
        // other players and the replayed launch always get it.
        if (!isEnabled() || player != mc.field_1724 || replayingLaunch) return class_1269.field_5811;
        class_746 p = mc.field_1724;
        if (!safeToAct(mc)) {
            if (p != null) cancelForManualInput(p);
            return class_1269.field_5811;
        }
        ensureContext(p, mc.field_1687);
        detectManualInput(p);
        // While the key held at preparation still counts as a carried rocket use, main-hand uses
        // get field_5814, the result also returned when the controller takes over a launch.
        if (hand == class_1268.field_5808 && ownsCarriedRocketUse()) return class_1269.field_5814;

        class_1799 held = p.method_5998(hand);
        if (held.method_7960()) return class_1269.field_5811;
        if (ItemMatchers.CHESTPLATE.test(held) || ItemMatchers.ELYTRA.test(held)) {
            cancelForManualInput(p);
            return class_1269.field_5811;
        }
        // Any other item cancels an active cycle but keeps the elytra return owed.
        if (!ItemMatchers.FIREWORK.test(held)) { if (hasCycleWork()) cancelForManualInput(p, true); return class_1269.field_5811; }
        // A firework use starts a fresh descent, so both latches are reset.
        manualArmorUse.reset();
        completedDescent.reset();
        // On the ground, or when method_7357().method_7904 holds for the rocket (the same check
        // weaponReady applies), the use is left alone and any cycle is cancelled.
        if (p.method_24828() || p.method_7357().method_7904(held)) {
            if (hasCycleWork()) cancelForManualInput(p);
            return class_1269.field_5811;
        }
        // A second use while a launch is queued is taken over but not queued again.
        if (pendingLaunch != null) return class_1269.field_5814;
        clearCycle();
        resumePreparationTick = 0;
        // With flight elytra already on, gliding is started and the use goes through normally.
        if (InventoryHelper.isWearing(FLIGHT_ELYTRA)) {
            startGliding(p);
            observeInventory(p);
            return class_1269.field_5811;
        }
        if (InventoryHelper.findBestDurabilityInInventory(FLIGHT_ELYTRA) < 0) {
            warnMissingGear(Lang.s("нет пригодных элитр для полёта", "no usable elytra for flight"));
            return class_1269.field_5811;
        }
        // The request is built before the swap so it records the rocket and selected slot as they
        // were when the use happened.
        PendingLaunch request = new PendingLaunch(p, mc.field_1687, hand, System.currentTimeMillis());
        equipChestSafely(FLIGHT_ELYTRA);
        observeInventory(p);
        pendingLaunch = request;
        return class_1269.field_5814;
    }

    /**
     * Sends the start-gliding command when the player can glide and is not gliding yet.
     * Returns whether the player is gliding afterwards.
     */
    private static boolean startGliding(class_746 p) {
        if (p.method_6128()) return true;
        // Without field_3944 or while method_23668() is false, nothing is sent.
        if (p.field_3944 == null || !p.method_23668()) return false;
        p.field_3944.method_52787(new class_2848(
                p, class_2848.class_2849.field_12982));
        // If the flag is not yet set after sending, the caller gets false; tickLaunch then keeps
        // the request and tries again on a later tick.
        return p.method_6128();
    }

    private void tickLaunch(class_310 mc, long now) {
        PendingLaunch request = pendingLaunch;
        class_746 p = mc.field_1724;
        // The use may only be replayed when the same rocket stack is still in that hand, the
        // player is airborne, and the checks that tickInternal describes as using an item, water,
        // lava and riding are clear, plus the method_7904 check on the rocket.
        boolean useAllowed = !p.method_24828() && ItemMatchers.FIREWORK.test(p.method_5998(request.hand))
                && class_1799.method_31577(p.method_5998(request.hand), request.rocket)
                && !p.method_6115() && !p.method_5799() && !p.method_5771()
                && !p.method_5765() && !p.method_7357().method_7904(p.method_5998(request.hand));
        DeferredUseGate.Decision decision = request.gate.poll(p, mc.field_1687,
                p.method_31548().method_67532(), now, useAllowed);
        // A CANCEL from the gate is treated like a manual takeover; WAIT keeps the request for the
        // next tick.
        if (decision == DeferredUseGate.Decision.CANCEL) { cancelForManualInput(p); return; }
        if (decision == DeferredUseGate.Decision.WAIT) return;
        if (!InventoryHelper.isWearing(FLIGHT_ELYTRA) || !startGliding(p)) return;
        if (!request.gate.consume()) return; // final recheck before replaying the use
        pendingLaunch = null;
        // The flag stays set for the whole replay and is cleared in finally even if the
        // interaction throws, otherwise every later use would be ignored.
        replayingLaunch = true;
        try {
            class_1269 result = mc.field_1761.method_2919(p, request.hand);
            // The hand is swung only when the replayed use reports method_23665().
            if (result.method_23665()) p.method_6104(request.hand);
        } finally {
            replayingLaunch = false;
            observeInventory(p);
        }
    }

    /**
     * Any exception from a tick restores the original weapon when possible and drops all state, so
     * a faulty cycle cannot keep swapping on later ticks.
     */
    public void tick() {
        try {
            tickInternal();
        } catch (Exception e) {
            restoreOwnedWeapon(class_310.method_1551());
            resetState();
            ElytraMaceClient.LOGGER.error("Tick error", e);
        }
    }

    /**
     * Binding to a new player or world object discards all state of the previous one before taking
     * a fresh baseline.
     */
    private void ensureContext(class_746 p, class_638 world) {
        if (contextPlayer == p && contextWorld == world) return;
        resetState();
        contextPlayer = p;
        contextWorld = world;
        observeInventory(p);
    }

    private void tickInternal() {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        if (!isEnabled() || p == null || mc.field_1687 == null || !p.method_5805() || p.method_7325()) { resetState(); return; }
        ensureContext(p, mc.field_1687);
        // The latch sees every enabled tick, including those that return early below.
        completedDescent.observe(p.method_24828(), p.method_18798().field_1351);
        // A carried rocket use ends once the use key is released.
        if (!mc.field_1690.field_1904.method_1434()) carriedRocketUse = false;
        // Fed the use-key state every tick so it can tell a held use from a new one.
        manualArmorUse.observe(p.field_6012, mc.field_1690.field_1904.method_1434());
        if (!safeToAct(mc)) { cancelForManualInput(p); return; }
        // While manual armor use blocks preparation, the cycle is dropped without restoring items
        // and the baseline is refreshed.
        if (manualArmorUse.blocksPreparation(p.field_6012)) {
            clearCycle(); currentTarget = null; observeInventory(p); return;
        }
        if (detectManualInput(p)) return;
        long now = System.currentTimeMillis();
        onGroundFlag = p.method_24828();
        // Replaying a deferred item use comes first. Do not scan targets or prepare another
        // swap until it has either been consumed or cancelled.
        if (pendingLaunch != null) { tickLaunch(mc, now); return; }
        if (hasPendingFlightReturn()) { tickFlightReturn(mc, now); return; }
        if (hitReturnPending) { returnToFlight(); return; }
        // Landing ends any cycle through returnToFlight, so the elytra comes back before the next
        // flight.
        if (onGroundFlag) {
            resumePreparationTick = 0;
            if (hasCycleWork()) returnToFlight();
            currentTarget = null;
            return;
        }
        // No automation while using an item, in water or lava, climbing or riding.
        if (p.method_6115() || p.method_5799() || p.method_5771()
                || p.method_6101() || p.method_5765()) {
            if (hasCycleWork()) cancelForManualInput(p);
            currentTarget = null;
            return;
        }

        ModConfig cfg = ConfigManager.get();
        // Only reached while airborne and free of the activities above.
        fireworkTracker.tick(p, mc.field_1687);

        // Track this tick's target and remember when the locked target was last seen.
        currentTarget = preparationTarget(mc);
        // The lock age is only refreshed when a fresh search finds the locked target itself, not
        // when preparationTarget merely retains it.
        if (phase == Phase.MACE_PREPARED && visiblePreparationTarget(mc) == preparedTarget)
            preparedTargetLastSeenAge = p.field_6012;

        // While a combo is owed, no phase switch and no preparation step run.
        if (shieldCombo != null) { tickShieldCombo(mc, now); return; }

        // State transitions
        switch (phase) {
            case WAITING -> { if (shouldPrepare(p)) prepareMace(); }
            case MACE_PREPARED -> {
                // Abort once a ready strike lost its falling context or the locked target is no longer valid.
                if (preparation != null && preparation.isReady()
                        && !preparationContextValid(p) || !preparedTargetValid(mc))
                    resetCycle();
            }
        }

        maybeBreakWarning(cfg, now);
        processPreparation(mc, now, cfg);
    }

    /**
     * Cheap checks come first: fall latch, resume delay, fall distance above 1.5, downward
     * velocity and a current target.
     */
    private boolean shouldPrepare(class_746 p) {
        if (!completedDescent.canPrepare() || p.field_6012 < resumePreparationTick
                || p.field_6017 <= MIN_FALL_DISTANCE || p.method_18798().field_1351 >= -0.01)
            return false;
        if (currentTarget == null) return false;
        if (!InventoryHelper.isWearing(ItemMatchers.ELYTRA)
                && !InventoryHelper.isWearing(ItemMatchers.CHESTPLATE)) return false;
        // Missing mace only warns, throttled to once per 8 seconds.
        if (findMaceSlot(p) < 0) {
            warnMissingGear(Lang.s("нет булавы на панели", "no mace in the hotbar"));
            return false;
        }

        class_310 mc = class_310.method_1551();
        ModConfig cfg = ConfigManager.get();
        class_1799 mace = p.method_31548().method_5438(findMaceSlot(p));
        // Reach depends on the mace stack; approachingWithin also gets a lead time in ticks from
        // the swap delay, jitter setting and gliding state.
        double attackRange = AutomaticTargeting.reach(mc, mace);
        if (!CombatMovement.hasLineOfSight(mc, currentTarget)
                || !CombatMovement.approachingWithin(mc, currentTarget, attackRange,
                        RocketApproachWindow.leadTicks(cfg.swapDelayMs, cfg.randomizeTiming,
                                p.method_6128()))) return false;
        // A chestplate must be worn already or be found anywhere in the inventory.
        if (!InventoryHelper.isWearing(ItemMatchers.CHESTPLATE)
                && InventoryHelper.findBestDurabilityInInventory(ItemMatchers.CHESTPLATE) < 0) {
            warnMissingGear(Lang.s("нет нагрудника", "no chestplate"));
            return false;
        }
        return true;
    }

    private void prepareMace() {
        class_310 mc = class_310.method_1551();
        phase = Phase.MACE_PREPARED;
        // From here on, the elytra return is owed whatever ends the cycle.
        restoreElytraAfterCycle = true;
        originalAttackSlot = mc.field_1724.method_31548().method_67532();
        originalAttackStack = mc.field_1724.method_6047().method_7972();
        // Holding the use key with a firework in hand at this moment makes later main-hand uses
        // count as the carried rocket use.
        carriedRocketUse = mc.field_1690.field_1904.method_1434()
                && ItemMatchers.FIREWORK.test(mc.field_1724.method_6047());
        preparedTarget = currentTarget;
        preparedTargetLastSeenAge = mc.field_1724.field_6012;
        class_243 velocity = mc.field_1724.method_18798(), look = mc.field_1724.method_5828(1.0F);
        // The locked range is computed from the current velocity and look vector, with the
        // configured swap delay and jitter setting.
        preparedRange = RocketApproachWindow.range(velocity.field_1352, velocity.field_1351, velocity.field_1350,
                look.field_1352, look.field_1351, look.field_1350, ConfigManager.get().swapDelayMs,
                ConfigManager.get().randomizeTiming, mc.field_1724.method_6128());
        preparedMaceSlot = findMaceSlot(mc.field_1724);
        preparedMaceStack = mc.field_1724.method_31548().method_5438(preparedMaceSlot).method_7972();
        // The sequence gets the locked target, the start tick and a deadline 1500 ms ahead.
        preparation = new MacePreparationSequence(mc.field_1724, mc.field_1687, preparedTarget,
                mc.field_1724.field_6012, System.currentTimeMillis() + MACE_TIMEOUT_MS);
    }

    /**
     * Uses the profile's mace slot when it is in 0 to 8 and holds a mace, else the result of
     * findHotbarSlot, which callers treat as missing when below 0.
     */
    private static int findMaceSlot(class_746 p) {
        int preferred = ConfigManager.get().activeProfile().maceSlot;
        if (preferred >= 0 && preferred < 9 && ItemMatchers.MACE.test(p.method_31548().method_5438(preferred)))
            return preferred;
        return InventoryHelper.findHotbarSlot(ItemMatchers.MACE);
    }

    /**
     * A strike additionally requires method_6128() to be false, the same flag startGliding reports
     * as gliding.
     */
    private static boolean strikeContextValid(class_746 p) {
        return !p.method_6128() && preparationContextValid(p);
    }

    private static boolean preparationContextValid(class_746 p) {
        return !p.method_24828()
                && !p.method_6115() && !p.method_5799() && !p.method_5771()
                && !p.method_6101() && !p.method_5765()
                && p.field_6017 > MIN_FALL_DISTANCE && p.method_18798().field_1351 < -0.01;
    }

    /**
     * The locked target must still resolve by id to the same instance in the world, equal this
     * tick's target, and be returned again by a fresh preparationTarget search.
     */
    private boolean preparedTargetValid(class_310 mc) {
        return preparedTarget != null && preparedTarget.method_5805() && !preparedTarget.method_31481()
                && mc.field_1687.method_8469(preparedTarget.method_5628()) == preparedTarget
                && currentTarget == preparedTarget
                && preparationTarget(mc) == preparedTarget;
    }

    private class_1297 preparationTarget(class_310 mc) {
        class_1297 found = visiblePreparationTarget(mc);
        // When the search finds nothing, the locked target is kept while retainUntilNextInput
        // accepts the ticks since it was last seen and its squared box distance from the eye
        // against preparedRange.
        if (found == null && phase == Phase.MACE_PREPARED && preparedTarget != null
                && preparedTarget.method_5805() && !preparedTarget.method_31481()
                && RocketApproachWindow.retainUntilNextInput(mc.field_1724.field_6012,
                        preparedTargetLastSeenAge,
                        preparedTarget.method_5829()
                                .method_49271(mc.field_1724.method_33571()),
                        preparedRange))
            return preparedTarget; // keep the lock briefly while the target is not found
        return found;
    }

    // Advances the cycle on attack input.
    public void observeAttackInput(class_310 mc) {
        // Releasing the use key ends a carried rocket use even when the rest of this method bails
        // out.
        if (mc != null && !mc.field_1690.field_1904.method_1434()) carriedRocketUse = false;
        if (!isEnabled() || !safeToAct(mc) || mc.field_1724 != contextPlayer
                || mc.field_1687 != contextWorld) return;
        // A use key held for some other purpose keeps this hook out.
        if (mc.field_1690.field_1904.method_1434() && !ownsCarriedRocketUse()) return;
        // Stay out while pearl, boost, potion or eating actions are pending.
        if (PearlCatch.isPending() || PearlBoost.isPending()
                || ElytraPot.isPending() || AutoEat.isPending()) return;
        if (shieldCombo != null) {
            if (!detectManualInput(mc.field_1724)) tickShieldCombo(mc, System.currentTimeMillis());
            return;
        }
        // Without cycle work, run a full tick right away.
        if (phase == Phase.WAITING) { if (!hasCycleWork()) tick(); return; }
        // Refreshing the lock here lets an attack input count as a sighting before the preparation
        // step runs.
        if (visiblePreparationTarget(mc) == preparedTarget) {
            preparedTargetLastSeenAge = mc.field_1724.field_6012;
            currentTarget = preparedTarget;
        }
        if (detectManualInput(mc.field_1724)) return;
        processPreparation(mc, System.currentTimeMillis(), ConfigManager.get());
    }

    private class_1297 visiblePreparationTarget(class_310 mc) {
        ModConfig cfg = ConfigManager.get();
        class_243 velocity = mc.field_1724.method_18798(), look = mc.field_1724.method_5828(1.0F);
        double range = RocketApproachWindow.range(velocity.field_1352, velocity.field_1351, velocity.field_1350,
                look.field_1352, look.field_1351, look.field_1350, cfg.swapDelayMs, cfg.randomizeTiming,
                mc.field_1724.method_6128());
        // While prepared, the search never shrinks below the locked range, so slowing down does
        // not drop the target.
        if (phase == Phase.MACE_PREPARED) range = Math.max(range, preparedRange);
        // With automatic targeting on, the sector search is told about the locked target;
        // otherwise the plain finder is used.
        return AutomaticTargeting.enabled()
                ? TargetFinder.findSectorTarget(mc.field_1724, mc.field_1687, cfg, range, preparedTarget)
                : TargetFinder.findTarget(mc.field_1724, mc.field_1687, cfg, range);
    }

    public boolean ownsCarriedRocketUse() {
        class_310 mc = class_310.method_1551();
        // During preparation the mace must be in preparedMaceSlot; during a flight return it must
        // be in flightReturnMaceSlot; a firework in the main hand counts in either case.
        return carriedRocketUse && isEnabled() && (phase == Phase.MACE_PREPARED || hasPendingFlightReturn())
                && safeToAct(mc) && mc.field_1724 == contextPlayer && mc.field_1687 == contextWorld
                && mc.field_1690.field_1904.method_1434()
                && (ItemMatchers.FIREWORK.test(mc.field_1724.method_6047())
                        || mc.field_1724.method_31548().method_67532()
                                == (phase == Phase.MACE_PREPARED ? preparedMaceSlot : flightReturnMaceSlot)
                                && ItemMatchers.MACE.test(mc.field_1724.method_6047()));
    }

    private void equipChestSafely(Predicate<class_1799> predicate) {
        class_310 mc = class_310.method_1551();
        if (!safeToAct(mc)) return;
        // equipChestFromInventory is tried only when equipChest reports failure; the baseline is
        // refreshed either way so the swap is not read as manual input.
        if (!InventoryHelper.equipChest(predicate)) InventoryHelper.equipChestFromInventory(predicate);
        observeInventory(mc.field_1724);
    }

    private void returnToFlight() {
        class_310 mc = class_310.method_1551();
        // Everything needed later is snapshotted here because clearCycle below wipes it.
        boolean restore = restoreElytraAfterCycle;
        int source = originalAttackSlot;
        int maceSlot = preparedMaceSlot;
        boolean continuedUse = carriedRocketUse;
        // The controller owns the selection only if the prepared mace, ignoring durability, is
        // still in the selected mace slot; only then does it switch to a flight item.
        boolean ownsWeapon = mc.field_1724 != null
                && mc.field_1724.method_31548().method_67532() == maceSlot
                && AttributeSwapItems.sameExceptDurability(preparedMaceStack, mc.field_1724.method_6047());
        clearCycle();
        // With no return owed, or when acting is not allowed, the cycle just ends.
        if (!restore || !isEnabled() || !safeToAct(mc)) return;
        flightReturnSlot = source;
        flightReturnMaceSlot = maceSlot;
        carriedRocketUse = continuedUse;
        if (ownsWeapon) selectFlightItem(mc);
        queueFlightReturn(false);
        // The first poll runs immediately instead of waiting a tick.
        tickFlightReturn(mc, System.currentTimeMillis());
    }

    /**
     * Any running sequence is dropped; a new one is built by the next tickFlightReturn.
     */
    private void queueFlightReturn(boolean selectFirework) {
        selectFireworkAfterReturn = selectFirework;
        flightReturn = null;
        flightReturnQueued = true;
    }

    private void tickFlightReturn(class_310 mc, long now) {
        // Each new sequence gets a deadline 750 ms ahead and clears the queued flag.
        if (flightReturn == null) {
            flightReturn = new FlightReturnSequence(mc.field_1724, mc.field_1687,
                    mc.field_1724.field_6012, now + LAUNCH_TIMEOUT_MS);
            flightReturnQueued = false;
        }
        FlightReturnSequence.Action action = flightReturn.poll(mc.field_1724, mc.field_1687,
                mc.field_1724.field_6012, now, safeToAct(mc), InventoryHelper.isWearing(FLIGHT_ELYTRA));
        switch (action) {
            case EQUIP_ELYTRA -> equipChestSafely(FLIGHT_ELYTRA);
            case DONE -> {
                flightReturn = null;
                if (selectFireworkAfterReturn) selectFlightItem(mc);
                selectFireworkAfterReturn = false;
            }
            // A failed return still selects a flight item when asked, then warns once per 8
            // seconds.
            case CANCEL -> {
                flightReturn = null;
                if (selectFireworkAfterReturn) selectFlightItem(mc);
                selectFireworkAfterReturn = false;
                warnMissingGear(Lang.s("не удалось вернуть элитры",
                        "could not restore elytra"));
            }
            default -> { }
        }
        // Refreshed after every poll so the sequence's own chest swaps are not taken as manual
        // input.
        observeInventory(mc.field_1724);
    }

    /**
     * Picks the profile's firework slot when it is in 0 to 8 and holds a firework, else any
     * firework that selectMatching finds, else the original attack slot.
     */
    private void selectFlightItem(class_310 mc) {
        int preferred = ConfigManager.get().activeProfile().fireworkSlot;
        if (preferred >= 0 && preferred < 9
                && ItemMatchers.FIREWORK.test(mc.field_1724.method_31548().method_5438(preferred))) {
            InventoryHelper.selectSlot(preferred);
        } else if (!InventoryHelper.selectMatching(ItemMatchers.FIREWORK) && flightReturnSlot >= 0) {
            InventoryHelper.selectSlot(flightReturnSlot);
        }
        // The return slots and carried use end here, so a later mace use no longer counts as
        // carried.
        flightReturnSlot = flightReturnMaceSlot = -1;
        carriedRocketUse = false;
    }

    private void resetCycle() {
        // Preparation is held off for 5 ticks, and the barrier icon is shown for 1200 ms after the
        // return starts.
        resumePreparationTick = class_310.method_1551().field_1724.field_6012 + 5;
        returnToFlight();
        barrierUntil = System.currentTimeMillis() + BARRIER_DISPLAY_MS;
    }

    /**
     * Requires a live target that still resolves by id to the same instance in the world.
     */
    private boolean validAttackTarget(class_310 mc, class_1297 target) {
        if (target == null || !target.method_5805() || target.method_31481()
                || mc.field_1687.method_8469(target.method_5628()) != target) return false;
        // Targets owned by automatic targeting use its own hit check.
        if (AutomaticTargeting.owns(mc, target))
            return AutomaticTargeting.canHit(mc, target, mc.field_1724.method_6047());
        // Other targets must be the crosshair entity and the finder's current choice.
        return mc.field_1765 instanceof class_3966 hit
                && hit.method_17782() == target
                && TargetFinder.findTarget(mc.field_1724, mc.field_1687, ConfigManager.get()) == target;
    }

    /**
     * Rejects the player itself, dead, removed or method_7325() targets and ones that no longer
     * resolve by id.
     */
    private boolean canHitForCombo(class_310 mc, class_1309 target) {
        if (target == mc.field_1724 || !target.method_5805() || target.method_31481()
                || target.method_7325() || mc.field_1687.method_8469(target.method_5628()) != target)
            return false;
        class_243 eye = mc.field_1724.method_33571();
        double range = AutomaticTargeting.reach(mc, mc.field_1724.method_6047());
        if (!Double.isFinite(range) || range <= 0.0) return false;
        class_238 box = target.method_5829();
        // Compares squared distances; with a reach of 3.0, a box farther than 9.0 squared from the
        // eye is out of range.
        if (box.method_49271(eye) > range * range) return false;
        class_243 hit = TargetFinder.closestPoint(target, eye);
        // A ray from the eye to the closest point on the target counts as clear when it hits
        // nothing or stops no nearer than that point, with a 1e-6 tolerance.
        class_239 obstruction = mc.field_1687.method_17742(new class_3959(eye, hit,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mc.field_1724));
        return obstruction.method_17783() == class_239.class_240.field_1333
                || eye.method_1025(obstruction.method_17784()) + 1e-6 >= eye.method_1025(hit);
    }

    /**
     * The stack must be non-empty, pass the method_7904 check and have method_75202(stack, 0)
     * false.
     */
    private static boolean weaponReady(class_746 player, class_1799 stack) {
        return !stack.method_7960() && !player.method_7357().method_7904(stack)
                && !player.method_75202(stack, 0);
    }

    private void tickShieldCombo(class_310 mc, long now) {
        PendingShieldCombo pending = shieldCombo;
        class_746 p = mc.field_1724;
        // The combo is still owned only while the same player, world, mace slot with a mace, and
        // the same live target instance all remain.
        boolean owned = mc.field_1724 == pending.player && mc.field_1687 == pending.world
                && p.method_31548().method_67532() == pending.maceSlot
                && ItemMatchers.MACE.test(p.method_6047())
                && pending.target.method_5805() && !pending.target.method_31481()
                && mc.field_1687.method_8469(pending.target.method_5628()) == pending.target;
        OwedStrikeWindow.Decision decision = OwedStrikeWindow.decide(p.field_6012, pending.attackTick,
                now, pending.deadline, pending.maceSent, owned, strikeContextValid(p),
                owned && canHitForCombo(mc, pending.target), weaponReady(p, p.method_6047()));
        // Any decision other than WAIT ends the combo and hands over to the post-hit return,
        // whether or not the mace hit was sent.
        if (decision == OwedStrikeWindow.Decision.WAIT) return;
        if (decision == OwedStrikeWindow.Decision.ATTACK) {
            // The position sync and the attack are sent together in one action batch.
            try (ClientActionBatch.Scope packets = ClientActionBatch.begin(mc)) {
                CombatMovement.syncCurrentPosition(mc);
                pending.maceSent = true;
                performComboAttack(mc, pending.target);
            }
        }
        shieldCombo = null;
        hitReturnPending = true;
    }

    /**
     * Sends the attack through the interaction manager with inCombo set, so onPlayerAttack lets it
     * pass, then refreshes the baseline because the caller may have changed slots around it.
     */
    private void performComboAttack(class_310 mc, class_1297 target) {
        inCombo = true;
        // Attack through the interaction manager and swing the main hand.
        try {
            mc.field_1761.method_2918(mc.field_1724, target);
            mc.field_1724.method_6104(class_1268.field_5808);
        } finally { inCombo = false; observeInventory(mc.field_1724); }
    }

    /** Called before the player's attack is handled. */
    public boolean onPlayerAttack(class_1297 target) {
        if (inCombo || !isEnabled()) return false;
        class_310 mc = class_310.method_1551();
        // A context mismatch drops all state without restoring items.
        if (!safeToAct(mc) || mc.field_1724 != contextPlayer
                || mc.field_1687 != contextWorld) { resetState(); return false; }
        // Manual inventory changes cancel the cycle.
        if (detectManualInput(mc.field_1724)) return false;
        if (phase != Phase.MACE_PREPARED) return false;
        // Attacking anything but the valid locked target cancels the cycle.
        if (target != preparedTarget || !validAttackTarget(mc, target)) {
            cancelForManualInput(mc.field_1724, true);
            return false;
        }
        if (shieldCombo != null) {
            if (shieldCombo.target == target) return true;
            cancelForManualInput(mc.field_1724, true);
            return false;
        }
        if (!isStrikeReady()) return true;
        class_746 p = mc.field_1724;
        // Against a raised shield: hit with the axe first, then follow with the mace.
        if (ConfigManager.get().axeMode && target instanceof class_1309 blocker
                && SpearStunSlam.shieldBlocksAttack(p, blocker)) {
            int axeSlot = SpearStunSlam.axeSlot(p, ConfigManager.get().activeProfile());
            if (axeSlot >= 0) {
                // isStrikeReady has already checked that this is preparedMaceSlot holding the
                // mace.
                int maceSlot = p.method_31548().method_67532();
                // If the axe or the reach is not ready, the attack is held back without consuming
                // the descent.
                if (!weaponReady(p, p.method_31548().method_5438(axeSlot)) || !canHitForCombo(mc, blocker)) return true;
                // The descent is consumed before anything is sent, so a failure partway cannot
                // lead to a second strike in the same fall.
                completedDescent.consume();
                PendingShieldCombo pending = new PendingShieldCombo(p, mc.field_1687, blocker, maceSlot, System.currentTimeMillis());
                shieldCombo = pending;
                try (ClientActionBatch.Scope packets = ClientActionBatch.begin(mc)) {
                    CombatMovement.syncCurrentPosition(mc);
                    InventoryHelper.selectSlot(axeSlot);
                    // The mace slot is selected again in finally even if the axe attack throws.
                    try { performComboAttack(mc, blocker); }
                    finally { InventoryHelper.selectSlot(maceSlot); observeInventory(p); }
                    // When the mace cannot follow straight away, the combo stays pending and
                    // tickShieldCombo sends the mace hit before the 800 ms deadline or gives up.
                    if (!weaponReady(p, p.method_6047())
                            || !canHitForCombo(mc, blocker)) return true;
                    CombatMovement.syncCurrentPosition(mc);
                    // Marked sent before attacking; shieldCombo stays set, so the next tick lets
                    // OwedStrikeWindow close it.
                    pending.maceSent = true;
                    performComboAttack(mc, blocker);
                }
                return true;
            }
        }
        // A plain strike consumes the descent, syncs the position and leaves the attack itself to
        // the normal path by returning false.
        completedDescent.consume();
        CombatMovement.syncCurrentPosition(mc);
        hitReturnPending = true;
        return false;
    }

    private void warnMissingGear(String reason) {
        long now = System.currentTimeMillis();
        // Throttled by the shared lastWarnTime, at most once per 8 seconds.
        if (now - lastWarnTime < WARN_INTERVAL_MS) return;
        lastWarnTime = now;
        Messenger.actionBar(Lang.s("§eРокет-мейс: ", "§eRocket mace: ") + reason);
    }

    private void maybeBreakWarning(ModConfig cfg, long now) {
        if (!cfg.breakWarning || now - lastWarnTime < WARN_INTERVAL_MS) return;
        // Items with less than 5 percent durability left trigger a warning.
        int threshold = 5;
        String msg = null;
        // Only one message per call, checked in order elytra, chestplate, mace; worn or first in
        // the hotbar for the armor, only the hotbar for the mace.
        if (isBelowPercent(InventoryHelper.getWornChest(), ItemMatchers.ELYTRA, threshold)
                || isBelowPercent(stackAt(InventoryHelper.findHotbarSlot(ItemMatchers.ELYTRA)), ItemMatchers.ELYTRA, threshold)) {
            msg = Lang.s("§cПрочность Элитр на исходе", "§cElytra durability is running out");
        } else if (isBelowPercent(InventoryHelper.getWornChest(), ItemMatchers.CHESTPLATE, threshold)
                || isBelowPercent(stackAt(InventoryHelper.findHotbarSlot(ItemMatchers.CHESTPLATE)), ItemMatchers.CHESTPLATE, threshold)) {
            msg = Lang.s("§cПрочность Нагрудника на исходе", "§cChestplate durability is running out");
        } else if (isBelowPercent(stackAt(InventoryHelper.findHotbarSlot(ItemMatchers.MACE)), ItemMatchers.MACE, threshold)) {
            msg = Lang.s("§cПрочность Булавы на исходе", "§cMace durability is running out");
        }
        if (msg != null) {
            Messenger.actionBar(msg);
            lastWarnTime = now;
        }
    }

    /**
     * A negative slot or a missing player gives the empty stack, which isBelowPercent rejects.
     */
    private class_1799 stackAt(int slot) {
        class_746 p = class_310.method_1551().field_1724;
        return p == null || slot < 0 ? class_1799.field_8037 : p.method_31548().method_5438(slot);
    }

    private boolean isBelowPercent(class_1799 stack, Predicate<class_1799> match, int percent) {
        if (stack == null || !match.test(stack) || !stack.method_7963()) return false;
        // Example: 432 maximum with 415 used leaves 17, about 3.9 percent, which is below 5 and
        // warns.
        double remaining = (double) (stack.method_7936() - stack.method_7919())
                / stack.method_7936();
        return remaining * 100.0 < percent;
    }

    private void processPreparation(class_310 mc, long now, ModConfig cfg) {
        if (preparation == null) return;
        class_746 p = mc.field_1724;
        // The step is valid only while the lock holds, the player is airborne, method_6115() is
        // false, the fall is above 1.5 and the prepared slot still holds a mace.
        boolean valid = preparedTargetValid(mc) && !p.method_24828() && !p.method_6115()
                && p.field_6017 > MIN_FALL_DISTANCE && preparedMaceSlot >= 0
                && ItemMatchers.MACE.test(p.method_31548().method_5438(preparedMaceSlot));
        MacePreparationSequence.Action action = preparation.poll(p, mc.field_1687, currentTarget,
                p.field_6012, now, valid, InventoryHelper.isWearing(ItemMatchers.CHESTPLATE),
                p.method_31548().method_67532() == preparedMaceSlot
                        && ItemMatchers.MACE.test(p.method_6047()),
                Math.max(0, cfg.swapDelayMs) + Timings.jitterMs());
        switch (action) {
            case EQUIP_CHEST -> equipChestSafely(ItemMatchers.CHESTPLATE);
            case SELECT_MACE -> {
                // After selecting the mace, the sequence is told the actual chest and slot state,
                // so it can see whether the swap took effect.
                InventoryHelper.selectSlot(preparedMaceSlot);
                preparation.confirmEquipment(InventoryHelper.isWearing(ItemMatchers.CHESTPLATE),
                        p.method_31548().method_67532() == preparedMaceSlot
                                && ItemMatchers.MACE.test(p.method_6047()));
            }
            // A cancel from the sequence goes through resetCycle: elytra back, 5-tick hold-off and
            // barrier icon.
            case CANCEL -> resetCycle();
            default -> { }
        }
        observeInventory(p);
    }

    /**
     * Priority: disabled, then barrier while the timer runs or the player is on the ground, then
     * prepared mace, target, firework activity, worn elytra.
     */
    public HudIcon getIcon() {
        if (!isEnabled()) return HudIcon.NONE;
        if (System.currentTimeMillis() < barrierUntil || onGroundFlag) return HudIcon.BARRIER;
        if (phase == Phase.MACE_PREPARED) return HudIcon.MACE;
        if (currentTarget != null) return HudIcon.TARGET;
        if (fireworkTracker.isActive()) return HudIcon.FIREWORK;
        if (InventoryHelper.isWearing(ItemMatchers.ELYTRA)) return HudIcon.ELYTRA;
        return HudIcon.NONE;
    }
}
