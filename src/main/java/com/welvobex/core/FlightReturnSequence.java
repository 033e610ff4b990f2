package com.welvobex.core;

final class FlightReturnSequence {

    private static final int MAX_ATTEMPTS = 4;
    private static final int RETRY_INTERVAL_TICKS = 2;

    private final Object player;
    private final Object world;
    private final long deadline;
    private long lastTick;
    private long lastTime = Long.MIN_VALUE;
    private long lastEquipTick;
    private int attempts;
    private boolean finished;

    enum Action { WAIT, EQUIP_ELYTRA, DONE, CANCEL }

    FlightReturnSequence(Object player, Object world, long startTick, long deadline) {
        this.player = player;
        this.world = world;
        this.lastTick = startTick;
        this.deadline = deadline;
    }

    Action poll(Object player, Object world, long tick, long now,
                boolean contextValid, boolean elytraWorn) {
        if (finished || player == null || world == null || this.player != player
                || this.world != world || !contextValid || tick < lastTick
                || now < lastTime || now >= deadline) {
            finished = true;
            return Action.CANCEL;
        }
        lastTick = tick;
        lastTime = now;
        if (elytraWorn && (attempts == 0 || tick > lastEquipTick)) {
            finished = true;
            return Action.DONE;
        }
        if (attempts > 0 && tick - lastEquipTick < RETRY_INTERVAL_TICKS) return Action.WAIT;
        if (attempts >= MAX_ATTEMPTS) {
            finished = true;
            return Action.CANCEL;
        }
        attempts++;
        lastEquipTick = tick;
        return Action.EQUIP_ELYTRA;
    }
}
