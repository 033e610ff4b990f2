package com.welvobex.core;

final class DeferredUseGate {

    private final Object player;
    private final Object world;
    private final int selectedSlot;
    private final long deadline;
    private boolean waited;
    private boolean ready;
    private boolean finished;

    enum Decision { CANCEL, WAIT, READY }

    DeferredUseGate(Object player, Object world, int selectedSlot, long deadline) {
        this.player = player;
        this.world = world;
        this.selectedSlot = selectedSlot;
        this.deadline = deadline;
    }

    Decision poll(Object player, Object world, int selectedSlot, long now, boolean useAllowed) {
        if (finished || this.player != player || this.world != world
                || this.selectedSlot != selectedSlot || now >= deadline || !useAllowed) {
            finished = true;
            return Decision.CANCEL;
        }
        if (!waited) {
            waited = true;
            return Decision.WAIT;
        }
        ready = true;
        return Decision.READY;
    }

    boolean consume() {
        if (finished || !ready) return false;
        finished = true;
        return true;
    }
}
