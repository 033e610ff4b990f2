/*
 * Runs a state machine that first gets a chest piece worn and then the mace held, issuing at most
 * one Action per poll. A sequence is bound to the player, world and target objects it was created
 * with. It cancels for good on any mismatch, an invalid context, reaching the deadline or a tick
 * going backwards. Stages normally run CHEST, MACE, VERIFY, READY, and confirmEquipment can end
 * VERIFY early.
 */
package com.welvobex.core;

final class MacePreparationSequence {
    enum Action {
        WAIT,
        EQUIP_CHEST,
        SELECT_MACE,
        CANCEL
    }

    private enum Stage {
        CHEST,
        MACE,
        VERIFY,
        READY,
        FINISHED
    }

    private final Object player;
    private final Object world;
    private final Object target;
    private final long deadline;
    private Stage stage = Stage.CHEST;
    /**
     * Starting at the creation tick makes a poll with an earlier tick cancel. nextActionTime
     * starts at 0, so the first delayed step is not held back by time.
     */
    private long lastActionTick;
    private long nextActionTime;

    MacePreparationSequence(Object player, Object world, Object target, long tick, long deadline) {
        this.player = player;
        this.world = world;
        this.target = target;
        lastActionTick = tick;
        this.deadline = deadline;
    }

    boolean isReady() {
        return stage == Stage.READY;
    }

    /**
     * This only moves VERIFY to READY, and does nothing in any other stage.
     */
    void confirmEquipment(boolean chestWorn, boolean maceHeld) {
        if (stage == Stage.VERIFY && chestWorn && maceHeld)
            stage = Stage.READY;
    }

    Action poll(Object player, Object world, Object target, long tick, long now, boolean contextValid,
            boolean chestWorn, boolean maceHeld, long delayMs) {
        // The comparisons use identity. Once FINISHED, every later poll returns CANCEL.
        if (stage == Stage.FINISHED
                || this.player != player
                || this.world != world
                || this.target != target
                || !contextValid
                || now >= deadline
                || tick < lastActionTick) {
            stage = Stage.FINISHED;
            return Action.CANCEL;
        }
        if (stage == Stage.READY) {
            if (!chestWorn || !maceHeld) {
                stage = Stage.FINISHED;
                return Action.CANCEL;
            }
            return Action.WAIT;
        }
        // A chest piece that is already worn skips EQUIP_CHEST. If the mace is held too, the
        // sequence goes straight to READY.
        if (stage == Stage.CHEST && chestWorn) {
            if (maceHeld) {
                stage = Stage.READY;
                return Action.WAIT;
            }
            stage = Stage.VERIFY;
            lastActionTick = tick;
            nextActionTime = now + Math.max(0L, delayMs);
            return Action.SELECT_MACE;
        }
        // At most one action per tick and only after the configured delay
        if (stage != Stage.CHEST && (tick == lastActionTick || now < nextActionTime))
            return Action.WAIT;
        if (stage == Stage.CHEST) {
            stage = Stage.MACE;
            lastActionTick = tick;
            nextActionTime = now + Math.max(0L, delayMs);
            return Action.EQUIP_CHEST;
        }
        if (stage == Stage.MACE) {
            // The sequence waits here until the chest reads as worn, bounded only by the deadline.
            if (!chestWorn)
                return Action.WAIT;
            stage = Stage.VERIFY;
            lastActionTick = tick;
            nextActionTime = now + Math.max(0L, delayMs);
            return Action.SELECT_MACE;
        }
        // Only VERIFY reaches this point. Both conditions must hold, otherwise the sequence ends.
        if (!chestWorn || !maceHeld) {
            stage = Stage.FINISHED;
            return Action.CANCEL;
        }
        stage = Stage.READY;
        return Action.WAIT;
    }
}
