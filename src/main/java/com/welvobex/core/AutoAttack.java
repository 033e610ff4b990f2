package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.mixin.MinecraftClientInvoker;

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

public final class AutoAttack {
    private static long nextClickAtMs = 0L;

    private AutoAttack() {
    }

    public static void beforeInput(class_310 client) {
        if (!InventoryHelper.canAct(client)
                || ProjectileDefense.actedThisTick(client)
                || (client.field_1690.field_1904.method_1434() && !ElytraMaceClient.CONTROLLER.ownsCarriedRocketUse())
                || client.field_1690.field_1886.method_1434()
                || PearlCatch.isPending()
                || PearlBoost.isPending()
                || ElytraPot.isPending()
                || AutoEat.isPending()) {
            return;
        }

        if (ElytraMaceClient.isSpearMaceEnabled()) {
            SpearCombatSelection.tick(client);
        }

        tick(client);
    }

    public static void tick(class_310 client) {
        ModConfig cfg = ConfigManager.get();
        boolean spear = cfg.activeCombatMode == ModConfig.CombatMode.SPEAR;
        if (!ElytraMaceClient.isEnabled()
                || !cfg.autoAttack
                || AutoEat.isPending()
                || AttrSwap.isAttackPending()
                || SpearStunSlam.isPending()
                || !(spear || (ElytraMaceClient.isRocketMaceEnabled() && ElytraMaceClient.CONTROLLER.isStrikeReady()))) {
            reset();
            return;
        }
        if (!InventoryHelper.canAct(client)
                || !client.field_1724.method_5805()
                || client.field_1755 != null
                || !client.method_1569()) {
            reset();
            return;
        }

        class_746 p = client.field_1724;
        class_1799 held = p.method_6047();
        if (p.method_7325()
                || p.method_6115()
                || p.field_7512 != p.field_7498
                || !p.field_7498.method_34255().method_7960()
                || p.method_7357().method_7904(held)
                || p.method_75202(held, 0)) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now < nextClickAtMs) return;

        if (spear && cfg.activeProfile().spearComboEnabled && ItemMatchers.SWORD.test(held)) {
            if (!SpearCombatSelection.readyForAutoAttack(client)) {
                return;
            }
            boolean invoked;
            if (AutomaticTargeting.enabled()) {
                int slot = cfg.activeProfile().spearSlot;
                if (slot < 0 || slot > 8
                        || !p.method_31548().method_5438(slot).method_57826(class_9334.field_63631)) {
                    slot = InventoryHelper.findHotbarSlot(
                            s -> s.method_57826(class_9334.field_63631));
                }
                class_1309 candidate = slot < 0 ? null
                        : AutomaticTargeting.find(client, p.method_31548().method_5438(slot), null);
                invoked = candidate != null && AutomaticTargeting.withTarget(client, candidate,
                        () -> AttrSwap.tryAutoCombo(client));
            } else {
                invoked = AttrSwap.tryAutoCombo(client);
            }
            if (invoked) {
                nextClickAtMs = now + 250L + Timings.jitterMs();
            }
            return;
        }
        if (!ItemMatchers.MACE.test(held) && (spear || !ItemMatchers.AXE.test(held))) {
            return;
        }
        if (!class_9362.method_58659(p)) return;

        // Look up the entity the crosshair is currently over
        class_239 freshHit = p.method_76762(1.0F, client.method_1560());

        class_1309 target;
        if (AutomaticTargeting.enabled()) {
            target = AutomaticTargeting.find(client, held,
                    spear ? null : ElytraMaceClient.CONTROLLER.getCurrentTarget());
        } else {
        target = (freshHit instanceof class_3966 hit)
                && hit.method_17782() instanceof class_1309 e ? e : null;
        }
        if (target == null || !target.method_5805() || target.method_31481()
                || target.method_7325()
                || client.field_1687.method_8469(target.method_5628()) != target
                || (!spear && target != ElytraMaceClient.CONTROLLER.getCurrentTarget())) {
            return;
        }

        if (spear) {
        boolean playerTarget = target instanceof class_1657;
        if (cfg.targetFilter == ModConfig.TargetFilter.PLAYERS && !playerTarget
                || cfg.targetFilter == ModConfig.TargetFilter.MOBS && playerTarget) {
            return;
        }
        if (!AutomaticTargeting.enabled()
                && (!(p.method_76762(1.0F, client.method_1560())
                        instanceof class_3966 hit)
                        || hit.method_17782() != target)) {
            return;
        }
        if (!SpearCombatSelection.canAttack(client, target)) {
            return;
        }
        }

        if (spear) {
            CombatMovement.syncCurrentPosition(client);
        }

        if (AutomaticTargeting.enabled()) {
            AutomaticTargeting.withTarget(client, target,
                    () -> AutomaticTargeting.attackSelected(client, target));
        } else {
            class_239 previousHit = client.field_1765;
            class_1297 previousEntity = client.field_1692;
            try {
                client.field_1765 = freshHit;
                client.field_1692 = target;
                ((MinecraftClientInvoker) client).welvobex$doAttack();
            } finally {
                client.field_1765 = previousHit;
                client.field_1692 = previousEntity;
            }
        }
        if (!spear && !ElytraMaceClient.CONTROLLER.hasCommittedStrike()) {
            return;
        }
        if (spear && !SpearStunSlam.isPending()) {
            SpearCombatSelection.completeAttack(client, target);
        }
        nextClickAtMs = now + 250L + Timings.jitterMs();
    }

    public static void reset() {
        nextClickAtMs = 0L;
    }
}
