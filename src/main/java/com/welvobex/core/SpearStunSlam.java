package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.function.Predicate;

import net.minecraft.class_10590;
import net.minecraft.class_10707;
import net.minecraft.class_12392;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9334;

public final class SpearStunSlam {
    private static final ShieldBreakSequence SEQUENCE = new ShieldBreakSequence();

    private SpearStunSlam() {
    }

    public static boolean isPending() {
        return SEQUENCE.isPending();
    }

    public static boolean isInternalAttack() {
        return SEQUENCE.isExecuting();
    }

    public static boolean onAttack(class_310 client, class_1297 target) {
        if (isInternalAttack() || isPending() || AttrSwap.isOrdinaryPairAttack()) return false;
        if (!InventoryHelper.canAct(client)
                || !ItemMatchers.MACE.test(client.field_1724.method_6047())) return false;
        int mace = client.field_1724.method_31548().method_67532();
        return tryStart(client, target, mace, mace);
    }

    public static boolean tryStart(class_310 client, class_1297 entity, int sourceSlot, int maceSlot) {
        ModConfig cfg = ConfigManager.get();
        if (isPending() || isInternalAttack() || !safe(client)
                || !cfg.axeMode
                || !cfg.activeProfile().spearComboEnabled
                || anotherOwner()
                || AttrSwap.isAttackPending()
                || !(entity instanceof class_1309 target)
                || !shieldBlocksAttack(client.field_1724, target)
                || !SpearCombatSelection.fallingOnTarget(client, target)
                || sourceSlot < 0 || sourceSlot > 8 || maceSlot < 0 || maceSlot > 8
                || client.field_1724.method_31548().method_67532() != sourceSlot) return false;
        class_746 player = client.field_1724;
        if (!ItemMatchers.MACE.test(player.method_31548().method_5438(maceSlot))
                || !weaponReady(player, player.method_31548().method_5438(maceSlot))) return false;

        int axeSlot = axeSlot(player, cfg.activeProfile());
        if (axeSlot < 0) return false;
        if (!CombatMovement.acceptsWeaponRange(client, target, player.method_31548().method_5438(maceSlot))
                || !CombatMovement.acceptsWeaponRange(client, target, player.method_31548().method_5438(axeSlot))) return false;
        try (ClientActionBatch.Scope packets = ClientActionBatch.begin(client)) {
            CombatMovement.syncCurrentPosition(client);
            return SEQUENCE.begin(
                    new Pending(client, player, client.field_1687, cfg.activeProfile(), target, sourceSlot, axeSlot, maceSlot),
                    player.field_6012,
                    System.currentTimeMillis());
        }
    }

    public static void tickPending(class_310 client) {
        if (!SEQUENCE.isPending()) return;
        int age = client == null || client.field_1724 == null ? -1 : client.field_1724.field_6012;
        SEQUENCE.tick(age, System.currentTimeMillis());
    }

    public static void cancel(class_310 client) {
        SEQUENCE.cancel();
    }

    public static void reset() {
        SEQUENCE.reset();
    }

    private static final class Pending implements ShieldBreakSequence.Actions {
        private final class_310 client;
        private final class_746 player;
        private final class_638 world;
        private final ModConfig.CombatProfile profile;
        private final class_1309 target;
        private final int sourceSlot, axeSlot, maceSlot;
        private final class_1799 source, axe, mace;
        private int temporarySlot = -1;
        private boolean axeDispatched;

        private Pending(class_310 client, class_746 player,
                        class_638 world,
                        ModConfig.CombatProfile profile, class_1309 target,
                        int sourceSlot, int axeSlot, int maceSlot) {
            this.client = client;
            this.player = player;
            this.world = world;
            this.profile = profile;
            this.target = target;
            this.sourceSlot = sourceSlot;
            this.axeSlot = axeSlot;
            this.maceSlot = maceSlot;
            this.source = player.method_31548().method_5438(sourceSlot).method_7972();
            this.axe = player.method_31548().method_5438(axeSlot).method_7972();
            this.mace = player.method_31548().method_5438(maceSlot).method_7972();
        }

        private boolean sameContext() {
            return safe(client)
                    && client.field_1724 == player && client.field_1687 == world
                    && ConfigManager.get().activeProfile() == profile
                    && ConfigManager.get().axeMode
                    && profile.spearComboEnabled
                    && !anotherOwner();
        }

        private boolean sameItems() {
            return AttributeSwapItems.sameExceptDurability(source, player.method_31548().method_5438(sourceSlot))
                    && AttributeSwapItems.sameExceptDurability(axe, player.method_31548().method_5438(axeSlot))
                    && AttributeSwapItems.sameExceptDurability(mace, player.method_31548().method_5438(maceSlot));
        }

        @Override
        public boolean owned() {
            int selected = player.method_31548().method_67532();
            return sameContext()
                    && (selected == sourceSlot || selected == temporarySlot)
                    && sameItems()
                    && target != player
                    && target.method_5805()
                    && !target.method_31481()
                    && !target.method_7325()
                    && world.method_8469(target.method_5628()) == target
                    && (axeDispatched
                    ? SpearCombatSelection.stillFalling(client) && CombatMovement.hasLineOfSight(client, target)
                    : SpearCombatSelection.fallingOnTarget(client, target) && aimedAtTarget());
        }

        private boolean aimedAtTarget() {
            int spearSlot = profile.spearSlot;
            if (spearSlot < 0 || spearSlot > 8 || !player.method_31548()
                    .method_5438(spearSlot)
                    .method_57826(class_9334.field_63631)) {
                spearSlot = InventoryHelper.findHotbarSlot(s -> s.method_57826(class_9334.field_63631));
            }
            if (AutomaticTargeting.owns(client, target)
                    && (AutomaticTargeting.canHit(client, target, player.method_31548().method_5438(maceSlot))
                    || (spearSlot >= 0 && spearSlot < 9
                    && AutomaticTargeting.canHit(client, target, player.method_31548().method_5438(spearSlot))))) {
                return true;
            }
            if (AttrSwap.findSpearComboTarget(client) == target) {
                return true;
            }

            // Raycast with the mace held, then restore the previous selection.
            int selected = player.method_31548().method_67532();
            player.method_31548().method_61496(maceSlot);
            try {
                return client.method_1560() != null
                        && player.method_76762(1.0F, client.method_1560()) instanceof class_3966 hit
                        && hit.method_17782() == target;
            } finally {
                player.method_31548().method_61496(selected);
            }
        }

        @Override
        public boolean targetBlocking() {
            return shieldBlocksAttack(player, target);
        }

        @Override
        public boolean waitForShieldUpdate() {
            return false;
        }

        @Override
        public boolean axeReady() {
            return weaponReady(player, player.method_31548().method_5438(axeSlot))
                    && packetRange(player.method_31548().method_5438(axeSlot));
        }

        @Override
        public boolean maceReady() {
            return weaponReady(player, player.method_31548().method_5438(maceSlot))
                    && packetRange(player.method_31548().method_5438(maceSlot));
        }

        private boolean packetRange(class_1799 stack) {
            class_12392 range =
                    stack.method_58694(class_9334.field_64680);
            if (range == null) range = class_12392.method_76734(player);
            return range.method_76735(player, target.method_5829(), 3.0);
        }

        @Override
        public boolean attackAxe() {
            boolean sent = attack(axeSlot, ItemMatchers.AXE);
            if (sent) axeDispatched = true;
            return sent;
        }

        @Override
        public boolean attackMace() {
            return attack(maceSlot, ItemMatchers.MACE);
        }

        private boolean attack(int slot, Predicate<class_1799> matcher) {
            if (!owned()) return false;
            ClientActionBatch.Scope packets = ClientActionBatch.begin(client);
            temporarySlot = slot;
            try {
                InventoryHelper.selectSlot(slot);
                if (!sameContext() || !sameItems()
                        || player.method_31548().method_67532() != slot
                        || !matcher.test(player.method_6047())
                        || !weaponReady(player, player.method_6047())
                        || !player.method_76729(target.method_5829(), 3.0)) return false;
                if (ItemMatchers.MACE.test(player.method_6047())) {
                    CombatMovement.syncCurrentPosition(client);
                }
                client.field_1761.method_2918(player, target);
                player.method_6104(class_1268.field_5808);
                return true;
            } finally {
                packets.close();
            }
        }

        @Override
        public void restoreSource() {
            if (temporarySlot < 0) return;
            if (client.field_1724 == player && client.field_1687 == world
                    && InventoryHelper.canManipulateInventory(client)
                    && player.method_31548().method_67532() == temporarySlot && sameItems()) {
                if (SpearCombatSelection.isPending()) player.method_31548().method_61496(sourceSlot);
                else InventoryHelper.selectSlot(sourceSlot);
            }
            temporarySlot = -1;
        }

        @Override
        public void complete(boolean maceAttacked) {
            if (client.field_1724 != player || client.field_1687 != world) return;
            SpearCombatSelection.completeAttack(client, target);
        }
    }

    static int axeSlot(class_746 player, ModConfig.CombatProfile profile) {
        int preferred = profile.axeSlot;
        if (preferred >= 0 && preferred < 9 && usableAxe(player, preferred)) return preferred;
        for (int i = 0; i < 9; i++) if (usableAxe(player, i)) return i;
        return -1;
    }

    private static boolean usableAxe(class_746 player, int slot) {
        class_1799 stack = player.method_31548().method_5438(slot);
        class_10590 weapon = stack.method_58694(class_9334.field_55878);
        return ItemMatchers.AXE.test(stack)
                && weapon != null
                && weapon.comp_3602() > 0.0f
                && weaponReady(player, stack);
    }

    static boolean shieldBlocksAttack(class_746 player, class_1309 target) {
        class_1799 blocking = target.method_62821();
        if (blocking == null && target.method_6115()) blocking = target.method_6030();
        if (blocking == null) return false;
        class_10707 blocks = blocking.method_58694(class_9334.field_56396);
        if (blocks == null || blocks.comp_3587() <= 0.0f) return false;
        class_1282 damage = player.method_48923().method_48802(player);
        if (blocks.comp_3637().map(damage::method_48789).orElse(false)) return false;
        return blocks.method_67202(damage, 1.0f, 0.0) > 0.0f;
    }

    private static boolean weaponReady(class_746 player, class_1799 stack) {
        return !stack.method_7960()
                && !player.method_7357().method_7904(stack)
                && !player.method_75202(stack, 0);
    }

    private static boolean anotherOwner() {
        return AutoEat.isPending() || PearlCatch.isPending()
                || ElytraPot.isPending() || PearlBoost.isPending()
                || ElytraMaceClient.CONTROLLER.isItemActionPending()
                || ElytraMaceClient.CONTROLLER.getPhase()
                == ElytraMaceController.Phase.MACE_PREPARED;
    }

    private static boolean safe(class_310 client) {
        return ElytraMaceClient.isEnabled()
                && ConfigManager.get().activeCombatMode == ModConfig.CombatMode.SPEAR
                && InventoryHelper.canManipulateInventory(client)
                && client.method_1569() && !client.field_1724.method_6115()
                && !client.field_1724.method_3144() && client.field_1755 == null;
    }
}
