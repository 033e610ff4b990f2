/*
 * Static state and checks shared by the projectile reaction features: the field_1724 object and
 * field_6012 value at the last automatic and manual actions, plus an internal-attack flag.
 * available combines those records with client checks and the pending flags of the other features,
 * so a reaction runs only when nothing else holds the tick. reset clears all of this and
 * WindDeflect.
 */
package com.welvobex.core;

/**
 * Shared policy for reactions to another player's projectile.
 */
public final class ProjectileDefense {
    private static Object lastPlayer;
    /**
     * Integer.MIN_VALUE with a null player never matches, because actedThisTick requires
     * lastPlayer to equal a non-null field_1724.
     */
    private static int lastActionTick = Integer.MIN_VALUE;
    private static Object manualPlayer;
    private static int manualTick = Integer.MIN_VALUE;
    private static boolean internalAttack;

    private ProjectileDefense() {}

    public static boolean isInternalAttack() {
        return internalAttack;
    }

    static void internalAttack(boolean value) {
        internalAttack = value;
    }

    public static void noteAction(net.minecraft.class_310 client) {
        if (client.field_1724 != null) {
            lastPlayer = client.field_1724;
            lastActionTick = client.field_1724.field_6012;
        }
    }

    /**
     * A different field_1724 object or a changed field_6012 value makes this false, so the record
     * expires on its own.
     */
    public static boolean actedThisTick(net.minecraft.class_310 client) {
        return client.field_1724 != null
            && lastPlayer == client.field_1724
            && lastActionTick == client.field_1724.field_6012;
    }

    public static void noteManualAction(net.minecraft.class_310 client) {
        if (client.field_1724 != null) {
            manualPlayer = client.field_1724;
            manualTick = client.field_1724.field_6012;
        }
    }

    static boolean available(net.minecraft.class_310 client) {
        if (!InventoryHelper.canManipulateInventory(client)
                || client.field_1755 != null
                || !client.method_1569()
                || actedThisTick(client)) return false;
        // A manual action noted for the same field_1724 object and field_6012 value also blocks
        // automation.
        if (manualPlayer == client.field_1724
                && manualTick == client.field_1724.field_6012) return false;
        net.minecraft.class_746 player = client.field_1724;
        return !player.method_6115()
            && !player.method_6123()
            && !client.field_1690.field_1904.method_1434()
            && !client.field_1690.field_1886.method_1434()
            && !PearlCatch.isPending()
            && !PearlBoost.isPending()
            && !ElytraPot.isPending()
            && !AutoEat.isPending()
            && !SpearStunSlam.isPending()
            && !AttrSwap.isAttackPending()
            && !AttrSwap.ownsSelection(client)
            && !SpearCombatSelection.isPending()
            && !com.welvobex.ElytraMaceClient.CONTROLLER
                .isItemActionPending()
            && com.welvobex.ElytraMaceClient.CONTROLLER.getPhase()
                != ElytraMaceController.Phase.MACE_PREPARED;
    }

    static boolean foreign(net.minecraft.class_1676 projectile,
            net.minecraft.class_1297 player) {
        net.minecraft.class_1297 owner = projectile.method_24921();
        // Owners are treated as the same if they are the same object or their method_5667 values
        // are equal. A null owner never counts as foreign.
        return owner != null && owner != player
            && !owner.method_5667().equals(player.method_5667());
    }

    static boolean clear(net.minecraft.class_310 client,
            net.minecraft.class_243 start, net.minecraft.class_243 end) {
        // True only when method_17783 on the method_61717 result equals field_1333.
        return client.field_1687.method_61717(new net.minecraft.class_3959(
            start, end,
            net.minecraft.class_3959.class_3960.field_17558,
            net.minecraft.class_3959.class_242.field_1348,
            client.field_1724))
            .method_17783() == net.minecraft.class_239.class_240.field_1333;
    }

    public static void reset() {
        lastPlayer = null;
        lastActionTick = Integer.MIN_VALUE;
        internalAttack = false;
        manualPlayer = null;
        manualTick = Integer.MIN_VALUE;
        WindDeflect.reset();
    }
}
