/*
 * Tracks one pearl attempt bound to a player object, world object, slot and starting age. It
 * snapshots the pearl ids owned beforehand, so observe can bind exactly one new pearl. validate is
 * meant to run each tick and ends the request on any change or on the 20-tick or 1.5 s deadline,
 * recording a reason. Every method that checks finished refuses further work once the request has
 * ended.
 */
package com.welvobex.core;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

/** Pure slot-bound intent and pearl-age/state-machine helper for PearlCatch. */
final class PearlCatchRequest {
    static final int MAX_TICKS = 20;
    static final long MAX_NANOS = 1_500_000_000L;

    /**
     * The range is -90 inclusive to -20 exclusive, and NaN or infinite values are rejected.
     */
    static boolean acceptsPitch(float pitch) {
        return Float.isFinite(pitch)
            && pitch >= -90.0F && pitch < -20.0F;
    }

    /**
     * player and world are compared by reference in validate, not with equals.
     */
    private final Object player;
    private final Object world;
    private final int slot;
    private final int startAge;
    private final long deadline;
    private final Set<UUID> previousPearls;
    private UUID pearl;
    private boolean finished;
    private String finishReason;

    PearlCatchRequest(Object player, Object world, int slot,
            int startAge, long nowNanos, Set<UUID> previousPearls) {
        this.player = player;
        this.world = world;
        this.slot = slot;
        this.startAge = startAge;
        this.deadline = nowNanos + MAX_NANOS;
        // The snapshot is immutable, so later changes to the caller's set do not affect which
        // pearls count as new.
        this.previousPearls = Set.copyOf(previousPearls);
    }

    boolean validate(Object player, Object world, int slot,
            int age, long nowNanos, boolean stableContext) {
        if (finished) return false;
        if (this.player != player) return finish("player changed");
        if (this.world != world) return finish("world changed");
        if (this.slot != slot) return finish("manual slot changed");
        if (age < startAge) return finish("age rolled back");
        // Both limits apply: for example startAge 100 and age 121 gives 21 > MAX_TICKS, which ends
        // the request even before the time deadline.
        if (age - startAge > MAX_TICKS || nowNanos >= deadline) {
            return finish("spawn/intercept deadline");
        }
        if (!stableContext) return finish("context or held items changed");
        return true;
    }

    /**
     * Returns false so validate can return its result directly.
     */
    private boolean finish(String reason) {
        finished = true;
        finishReason = reason;
        return false;
    }

    /**
     * Once a pearl is bound, it stays valid only while it is in ownedPearls. Before that, ids from
     * the snapshot are skipped, and the same new id seen twice is fine. Two different new ids end
     * the request as ambiguous. Returns null when no new pearl has appeared yet.
     */
    UUID observe(Collection<UUID> ownedPearls) {
        if (finished) return null;
        if (pearl != null) {
            if (!ownedPearls.contains(pearl)) {
                finish("bound pearl disappeared or owner changed");
            }
            return finished ? null : pearl;
        }
        for (UUID candidate : ownedPearls) {
            if (previousPearls.contains(candidate)) continue;
            if (pearl != null && !pearl.equals(candidate)) {
                finish("ambiguous new pearls");
                return null;
            }
            pearl = candidate;
        }
        return pearl;
    }

    /**
     * Readiness needs a bound pearl and an age strictly after startAge, at most MAX_TICKS later.
     */
    boolean isReady(int age) {
        return !finished && pearl != null
            && age > startAge
            && age - startAge <= MAX_TICKS;
    }

    boolean isFinished() {
        return finished;
    }

    boolean hasProjectile() {
        return pearl != null;
    }

    String finishReason() {
        return finishReason;
    }

    int elapsedTicks(int age) {
        return age - startAge;
    }

    boolean consume(int age) {
        if (!isReady(age)) return false;
        finish("consumed");
        return true;
    }

    /**
     * Unlike consume, this also accepts age == startAge.
     */
    boolean consumeAcknowledgedSpawn(int age) {
        if (finished || pearl == null || age < startAge
                || age - startAge > MAX_TICKS) return false;
        finish("consumed acknowledged spawn");
        return true;
    }

    /**
     * Applies only before any pearl is bound, on the starting age itself, and when consumesAction
     * is true.
     */
    boolean consumeAcceptedUse(int age, boolean consumesAction) {
        if (finished || pearl != null || age != startAge || !consumesAction) {
            return false;
        }
        finish("consumed accepted manual use");
        return true;
    }
}
