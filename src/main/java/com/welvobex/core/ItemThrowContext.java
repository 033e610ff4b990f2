/*
 * Records the player's state at the moment of a throw and later identifies the projectile that
 * throw produced. The constructor copies the slot, held stacks and rotation, and collects the ids
 * of projectiles of the watched type already present, then builds an ObservedThrowRequest. valid
 * and repeatUse check that the client still matches this snapshot. observe hands owned candidates
 * to the request and caches the chosen projectile's position and velocity.
 */
package com.welvobex.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

final class ItemThrowContext {
    final class_746 player;
    final class_638 world;
    final class_1268 hand;
    final int slot;
    final class_1799 main;
    final class_1799 thrown;
    final float yaw;
    final float pitch;
    final ObservedThrowRequest request;
    /**
     * lastPosition stays null until observe first finds a projectile. lastVelocity starts at the
     * field_1353 constant.
     */
    class_243 lastPosition;
    class_243 lastVelocity = class_243.field_1353;
    private final Class<? extends class_1676> type;

    ItemThrowContext(class_310 client, class_1268 hand, Class<? extends class_1676> type, int lifetime) {
        player = client.field_1724;
        world = client.field_1687;
        this.hand = hand;
        this.type = type;
        slot = player.method_31548().method_67532();
        main = player.method_6047().method_7972();
        thrown = player.method_5998(hand).method_7972();
        yaw = player.method_36454();
        pitch = player.method_36455();
        // Projectiles that already exist are excluded from observation
        Set<UUID> old = new HashSet<>();
        for (class_1297 entity : world.method_18112()) {
            if (type.isInstance(entity))
                old.add(entity.method_5667());
        }
        // The request is keyed to the player's field_6012 tick value and a nanoTime timestamp, so
        // later checks can compare against both.
        request = new ObservedThrowRequest(player, world, slot, player.field_6012, System.nanoTime(), lifetime, old);
    }

    /**
     * This is stricter than canManipulateInventory. It also requires field_1755 to be null and
     * method_6115 to be false.
     */
    static boolean safe(class_310 client) {
        return InventoryHelper.canAct(client) && client.field_1724.method_5805() && !client.field_1724.method_7325()
                && client.field_1755 == null && !client.field_1724.method_6115()
                && client.field_1724.field_7498 == client.field_1724.field_7512
                && client.field_1724.field_7498.method_34255().method_7960();
    }

    /**
     * A missing player is passed as -1 for slot and tick. The final argument combines the safety
     * check with both stack comparisons. The main-hand stack is allowed to lose an item only when
     * the throw used hand field_5808.
     */
    boolean valid(class_310 client) {
        return request.validate(client.field_1724, client.field_1687,
                client.field_1724 == null ? -1 : client.field_1724.method_31548().method_67532(),
                client.field_1724 == null ? -1 : client.field_1724.field_6012,
                System.nanoTime(),
                safe(client) && matches(main, player.method_6047(), hand == class_1268.field_5808)
                        && matches(thrown, player.method_5998(hand), true));
    }

    boolean repeatUse(class_310 client, class_1268 hand) {
        if (!valid(client))
            return false;
        class_1799 stack = player.method_5998(hand);
        // && binds tighter than ||, so an empty stack alone returns true. Otherwise the hand must
        // be the throwing hand, the stack must match the thrown one, and method_7357().method_7904
        // must hold.
        return stack.method_7960() || this.hand == hand && class_1799.method_31577(thrown, stack) && player.method_7357().method_7904(stack);
    }

    /**
     * Only projectiles of the watched type, owned by this player and not flagged by method_31481
     * are offered. Returns null when the request picks none.
     */
    class_1676 observe() {
        Map<UUID, class_1676> candidates = new HashMap<>();
        for (class_1297 entity : world.method_18112()) {
            if (type.isInstance(entity) && entity instanceof class_1676 projectile
                    && projectile.method_24921() == player && !projectile.method_31481()) {
                candidates.put(projectile.method_5667(), projectile);
            }
        }
        UUID id = request.observe(candidates.keySet(), player.field_6012);
        class_1676 projectile = id == null ? null : candidates.get(id);
        if (projectile != null) {
            lastPosition = projectile.method_73189();
            lastVelocity = projectile.method_18798();
        }
        return projectile;
    }

    // The stack may stay unchanged or, when consumed, lose exactly one item
    private static boolean matches(class_1799 before, class_1799 now, boolean consumed) {
        int count = now.method_7947();
        if (count != before.method_7947() && (!consumed || count != before.method_7947() - 1))
            return false;
        return class_1799.method_31577(before, now)
                || consumed && before.method_7947() == 1 && now.method_7960();
    }
}
