/*
 * Routes client events to the mod's combat helpers: it loads config, registers the settings key
 * and HUD, then hooks the start tick, end tick, attack, item use, join and disconnect events.
 * Start tick refreshes bindings and context, then lets AttrSwap run only when no other helper
 * holds input. End tick flushes batched actions, refreshes context again, then runs at most one
 * pending helper in a fixed priority order before falling through to defense, the controller,
 * eating, spear selection and auto-attack. Instance fields remember the last player, world, combat
 * mode and technique state, so any change triggers a reset, and CONTROLLER is the one shared
 * controller every handler drives.
 */
package com.welvobex;

import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.AttrSwap;
import com.welvobex.core.AutoAttack;
import com.welvobex.core.AutoEat;
import com.welvobex.core.AutoGlide;
import com.welvobex.core.ClientActionBatch;
import com.welvobex.core.DiveDash;
import com.welvobex.core.ElytraMaceController;
import com.welvobex.core.ElytraPot;
import com.welvobex.core.FireworkTracker;
import com.welvobex.core.InventoryHelper;
import com.welvobex.core.ItemMatchers;
import com.welvobex.core.MaceSmash;
import com.welvobex.core.PearlBoost;
import com.welvobex.core.PearlCatch;
import com.welvobex.core.SpearCombatSelection;
import com.welvobex.core.SpearStunSlam;
import com.welvobex.screen.ModuleBindings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9284;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single client entry point. All feature modules are sub-toggles of this mod.
 * - Elytra + Mace (rocket booster) controller with wind charge deflection etc.
 * - Shield Disable -> Mace combo
 * - Ender Pearl Catch + Boost
 * - Auto-Eat
 */
public class ElytraMaceClient implements ClientModInitializer {
    public static final String MOD_ID = "welvobex";
    public static final Logger LOGGER = LoggerFactory.getLogger("WelvoBex");

    /**
     * One shared instance. Its enabled flag is re-synced from isRocketMaceEnabled every tick and
     * before each attack and use handler acts, so a config change reaches it before it can act.
     */
    public static final ElytraMaceController CONTROLLER = new ElytraMaceController();

    /**
     * canAct is evaluated first, and && short-circuits, so the calls on field_1724 run only when
     * it passes.
     */
    public static boolean isEnabled() {
        class_310 client = class_310.method_1551();
        return InventoryHelper.canAct(client) && client.field_1724.method_5805() && !client.field_1724.method_7325();
    }

    /**
     * Rocket play needs both the ROCKET mode and the separate rocketMaceEnabled toggle. Spear mode
     * has no second toggle here; callers check the profile's spearComboEnabled themselves.
     */
    public static boolean isRocketMaceEnabled() {
        ModConfig cfg = ConfigManager.get();
        return isEnabled() && cfg.activeCombatMode == ModConfig.CombatMode.ROCKET && cfg.rocketMaceEnabled;
    }

    public static boolean isSpearMaceEnabled() {
        return isEnabled() && ConfigManager.get().activeCombatMode == ModConfig.CombatMode.SPEAR;
    }

    /**
     * Holds the previous tick's technique state, so the rising edge can be detected for auto-sort.
     */
    private boolean lastTechniqueActive;
    private boolean pendingSort;
    /**
     * Player and world are compared by identity, so any new instance counts as a context change.
     * lastCombatMode is null after a disconnect, which makes the next tick treat the mode as
     * changed.
     */
    private class_746 lastPlayer;
    private class_638 lastWorld;
    private ModConfig.CombatMode lastCombatMode;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        KeyBindings.register();
        com.welvobex.hud.HudRenderer.register();

        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // Settings/profile updates happen before feature routing.
            ModuleBindings.tick(client);
            updateContextAndKeys(client);
            DiveDash.tickHeld(client);
            try {
                // Matches the controller condition used in onClientTick. While any of these is
                // true, AttrSwap is reset instead of ticked, so it never acts in the same tick as
                // another helper or a prepared mace.
                boolean combatOwnsInput = com.welvobex.core.SpearStunSlam.isPending()
                    || com.welvobex.core.AutoEat.isPending()
                    || com.welvobex.core.PearlCatch.isPending()
                    || com.welvobex.core.ElytraPot.isPending()
                    || com.welvobex.core.PearlBoost.isPending()
                    || CONTROLLER.isItemActionPending()
                    || CONTROLLER.getPhase() == com.welvobex.core.ElytraMaceController.Phase.MACE_PREPARED;
                if (combatOwnsInput) {
                    com.welvobex.core.AttrSwap.reset();
                } else {
                    com.welvobex.core.AttrSwap.tick(client);
                }
            } catch (Exception e) {
                // Reset on failure so half-finished swap state does not carry into later ticks.
                com.welvobex.core.AttrSwap.reset();
                LOGGER.error("Attribute Swap tick error", e);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        // ===== Attack: shield combo, spear selection, smash and damage tracking =====
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_310 client = class_310.method_1551();
            // Attacks issued internally by ProjectileDefense pass straight through and are not
            // counted as manual actions.
            if (com.welvobex.core.ProjectileDefense.isInternalAttack()) return class_1269.field_5811;
            if (player == client.field_1724) com.welvobex.core.ProjectileDefense.noteManualAction(client);
            // The manual action is noted before this check, so it is recorded even while features
            // are unusable. These early exits return field_5811, the same result as the unclaimed
            // path at the end.
            if (!isEnabled() || player != client.field_1724 || !canUseFeatures(client)) return class_1269.field_5811;
            CONTROLLER.setEnabled(isRocketMaceEnabled());
            PearlCatch.onAttack();
            PearlBoost.reset();
            ElytraPot.reset();
            // SpearStunSlam gets the first claim on the attack. If it takes the attack, the
            // controller is never consulted.
            if (SpearStunSlam.onAttack(client, entity)) return class_1269.field_5814;
            boolean wasComboPending = CONTROLLER.isShieldComboPending();
            boolean handled = CONTROLLER.onPlayerAttack(entity);
            // Competing helpers are reset only on the tick the shield combo becomes pending, not
            // on every later attack while it stays pending.
            if (!wasComboPending && CONTROLLER.isShieldComboPending()) resetCompetingItemHelpers();
            if (handled) return class_1269.field_5814;
            // Only ordinary manual mace hits in spear mode are recorded. Hits from the spear slam
            // itself, hits while a slam is pending, and AttrSwap pair attacks are excluded.
            if (isSpearMaceEnabled() && ConfigManager.get().activeProfile().spearComboEnabled
                    && ItemMatchers.MACE.test(player.method_6047())
                    && !SpearStunSlam.isInternalAttack() && !SpearStunSlam.isPending()
                    && !AttrSwap.isOrdinaryPairAttack()) {
                SpearCombatSelection.recordAttack(client, entity);
            }
            // Smash and damage tracking see every attack that no helper claimed.
            MaceSmash.onAttack(entity);
            com.welvobex.hud.DamageNumbers.onAttack(entity);
            return class_1269.field_5811;
        });

        // ===== Use: pearl/pot/boost helpers, controller, firework tracking =====
        UseItemCallback.EVENT.register((user, world, hand) -> {
            // Internal uses return before being noted as manual actions, mirroring the attack
            // handler.
            if (com.welvobex.core.ItemHelperUse.isInternalUse()) return class_1269.field_5811;
            class_310 client = class_310.method_1551();
            if (user == client.field_1724) com.welvobex.core.ProjectileDefense.noteManualAction(client);
            if (!isEnabled() || user != client.field_1724 || !canUseFeatures(client)) return class_1269.field_5811;
            CONTROLLER.setEnabled(isRocketMaceEnabled());
            // PearlCatch has first priority. Controller actions are cancelled on every use while a
            // catch is pending, but other helpers are reset only when the catch has just started.
            boolean wasCatchPending = PearlCatch.isPending();
            PearlCatch.onUseItem(user, hand);
            if (PearlCatch.isPending()) {
                CONTROLLER.cancelPendingActions();
                if (!wasCatchPending) resetCompetingItemHelpers();
                return class_1269.field_5811;
            }
            ElytraPot.onUseItem(user, hand);
            PearlBoost.onUseItem(user, hand);
            // ElytraPot is offered the use before PearlBoost. If either becomes pending, only the
            // controller and AutoAttack are dropped; the other helpers keep their state.
            if (ElytraPot.isPending() || PearlBoost.isPending()) {
                CONTROLLER.cancelPendingActions();
                com.welvobex.core.AutoAttack.reset();
                return class_1269.field_5811;
            }
            class_1269 r = CONTROLLER.onUseItem(user, hand);
            // Any result other than field_5811 means the controller took the use. Competing
            // helpers are cleared and its result is returned unchanged.
            if (r != class_1269.field_5811) {
                resetCompetingItemHelpers();
                return r;
            }
            // Manage glide and firework flight tracking.
            AutoGlide.onUseItem(user, hand);
            class_1799 held = user.method_5998(hand);
            if (isRocketMaceEnabled() && ItemMatchers.FIREWORK.test(held)) {
                class_9284 fc = held.method_58694(class_9334.field_49616);
                // Missing or low flight values are clamped to 1. No component gives 1, a value of
                // 3 gives 3, and a value of 0 gives 1. lastFlightLevel is stored even when
                // method_6128 is false, but the tracker is told only when it is true.
                int level = fc != null ? Math.max(1, fc.comp_2391()) : 1;
                FireworkTracker.lastFlightLevel = level;
                if (user.method_6128()) {
                    CONTROLLER.getFireworkTracker().onFireworkUsed(level);
                }
            }
            return class_1269.field_5811;
        });

        // Join and disconnect run the same full reset, so no state survives between sessions.
        ClientPlayConnectionEvents.JOIN.register((h, s, c) -> disconnectReset());
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> disconnectReset());

        LOGGER.info("[Mace Helper] initialized");
    }

    /**
     * Stricter than isEnabled. It also requires field_1755 to be null, field_7512 to be the same
     * object as field_7498, and field_7498's method_34255 stack to pass method_7960.
     */
    private static boolean canUseFeatures(class_310 client) {
        return InventoryHelper.canAct(client)
            && client.field_1724.method_5805()
            && !client.field_1724.method_7325()
            && client.field_1755 == null
            && client.field_1724.field_7512 == client.field_1724.field_7498
            && client.field_1724.field_7498.method_34255().method_7960();
    }

    /**
     * Full reset. Unlike resetCompetingItemHelpers, it also clears PearlCatch and MaceSmash and
     * sets lastFlightLevel back to 0.
     */
    private static void resetHelpers() {
        PearlCatch.reset();
        PearlBoost.reset();
        ElytraPot.reset();
        AutoEat.reset();
        SpearStunSlam.reset();
        SpearCombatSelection.reset();
        AttrSwap.reset();
        AutoAttack.reset();
        MaceSmash.reset();
        com.welvobex.core.FireworkTracker.lastFlightLevel = 0;
    }

    /**
     * Leaves PearlCatch, MaceSmash and the flight level untouched, so a catch in progress and
     * smash tracking survive when another helper takes over.
     */
    private static void resetCompetingItemHelpers() {
        PearlBoost.reset();
        ElytraPot.reset();
        AutoEat.reset();
        SpearStunSlam.reset();
        SpearCombatSelection.reset();
        AttrSwap.reset();
        AutoAttack.reset();
    }

    private void disconnectReset() {
        com.welvobex.core.ProjectileDefense.reset();
        DiveDash.reset();
        // The controller is disabled before onWorldChange. Clearing lastCombatMode makes the next
        // tick run the mode-change branch, which cancels and resets again.
        CONTROLLER.setEnabled(false);
        CONTROLLER.onWorldChange();
        resetHelpers();
        lastPlayer = null;
        lastWorld = null;
        lastCombatMode = null;
        lastTechniqueActive = false;
        pendingSort = false;
    }

    /**
     * Called at both start and end of tick, so a context or mode change is handled before either
     * phase runs features.
     */
    private void updateContextAndKeys(class_310 client) {
        if (lastPlayer != client.field_1724 || lastWorld != client.field_1687) {
            com.welvobex.core.ProjectileDefense.reset();
            CONTROLLER.onWorldChange();
            resetHelpers();
            lastTechniqueActive = false;
            pendingSort = false;
            lastPlayer = client.field_1724;
            lastWorld = client.field_1687;
        }

        ModConfig cfg = ConfigManager.get();
        // Resolve the active profile before mode handling.
        cfg.activeProfile();
        // Helpers that take the client are cancelled first, then all state is reset.
        if (lastCombatMode != cfg.activeCombatMode) {
            com.welvobex.core.AutoEat.cancel(client);
            SpearStunSlam.cancel(client);
            com.welvobex.core.AttrSwap.cancel(client);
            SpearCombatSelection.cancel(client);
            CONTROLLER.onModeChange();
            resetHelpers();
            lastTechniqueActive = false;
            pendingSort = false;
            lastCombatMode = cfg.activeCombatMode;
        }
        // ROCKET mode uses rocketMaceEnabled, and any other mode uses the profile's
        // spearComboEnabled.
        boolean techniqueActive = isEnabled() && (cfg.activeCombatMode == ModConfig.CombatMode.ROCKET
            ? cfg.rocketMaceEnabled : cfg.activeProfile().spearComboEnabled);
        // Example: the technique is false on one tick and true on the next with autoSortOnEnable
        // set, so pendingSort becomes true. If a screen is open, the sort waits. It runs once when
        // features become usable, or is dropped if the technique turns off first.
        if (techniqueActive && !lastTechniqueActive) {
            pendingSort = cfg.activeProfile().autoSortOnEnable;
        }
        if (!techniqueActive) pendingSort = false;
        lastTechniqueActive = techniqueActive;
        // Sort the hotbar once the technique turns on and features are usable.
        if (pendingSort && canUseFeatures(client)) {
            pendingSort = false;
            com.welvobex.core.HotbarSorter.sort(cfg, false);
        }

        // Drains every queued press so none carry into later ticks. A press made while a screen is
        // open is consumed without effect.
        while (KeyBindings.settingsKey.method_1436()) {
            // Only open settings when no other screen is open.
            if (client.field_1755 == null) {
                client.method_1507(com.welvobex.screen.ElytraMaceConfigScreen.create(null));
            }
        }
        CONTROLLER.setEnabled(isRocketMaceEnabled());
        // Cancel helpers while disabled or while a screen is open.
        if (!isEnabled() || client.field_1755 != null) {
            com.welvobex.core.AutoEat.cancel(client);
            SpearStunSlam.cancel(client);
            com.welvobex.core.AttrSwap.cancel(client);
            SpearCombatSelection.cancel(client);
            resetHelpers();
        }
    }

    private void onClientTick(class_310 client) {
        // Runs before any reset or feature in this tick.
        ClientActionBatch.flushOutstanding();
        updateContextAndKeys(client);

        if (!isEnabled()) {
            // Disabled here implies isRocketMaceEnabled is false, so the controller ticks with its
            // flag just set to false. Every other feature is skipped.
            CONTROLLER.tick();
            return;
        }

        try {
            // A pending helper takes priority over all other features this tick.
            if (SpearStunSlam.isPending()) {
                SpearStunSlam.tickPending(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (PearlCatch.isPending()) {
                PearlCatch.tick(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (ElytraPot.isPending()) {
                ElytraPot.tick(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (PearlBoost.isPending()) {
                PearlBoost.tick(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (AttrSwap.isAttackPending()) {
                AttrSwap.tickPending(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (com.welvobex.core.AutoEat.isPending()) {
                com.welvobex.core.AutoEat.tick(client);
                com.welvobex.core.AutoAttack.reset();
            } else if (com.welvobex.core.ProjectileDefense.actedThisTick(client)
                    || com.welvobex.core.WindDeflect.tick(client)) {
                // Defense acted this tick; skip offense.
                com.welvobex.core.AutoAttack.reset();
            } else {
                CONTROLLER.tick();
                // Same busy condition as the start-tick guard, checked again after the
                // controller's own tick.
                if (CONTROLLER.isItemActionPending() || CONTROLLER.getPhase()
                    == com.welvobex.core.ElytraMaceController.Phase.MACE_PREPARED) {
                    com.welvobex.core.AttrSwap.reset();
                }
                // AutoEat.tick is called only when the controller is not busy. Its return value
                // tells whether eating used the input.
                boolean eatingHandledInput = !CONTROLLER.isItemActionPending()
                    && CONTROLLER.getPhase() != com.welvobex.core.ElytraMaceController.Phase.MACE_PREPARED
                    && com.welvobex.core.AutoEat.tick(client);
                // Suspend spear selection and Auto-Attack while eating or during a shield combo.
                if (!eatingHandledInput && !CONTROLLER.isShieldComboPending()) {
                    SpearCombatSelection.tick(client);
                    com.welvobex.core.AutoAttack.tick(client);
                } else {
                    com.welvobex.core.AutoAttack.reset();
                }
                // Repeats every tick while the combo is pending, so AutoEat and AutoAttack stay
                // cleared throughout.
                if (CONTROLLER.isShieldComboPending()) {
                    resetCompetingItemHelpers();
                }
            }
            // Runs after whichever branch was taken on every enabled tick, unless an earlier step
            // threw.
            MaceSmash.tick(client);
        } catch (Exception e) {
            // Drop all helper state after an error.
            com.welvobex.core.AutoEat.cancel(client);
            SpearStunSlam.cancel(client);
            SpearCombatSelection.cancel(client);
            CONTROLLER.cancelPendingActions();
            resetHelpers();
            LOGGER.error("Helper tick error", e);
        }
    }
}
