package com.welvobex.core;

/** Tracks deflect attempts at one wind charge; confirmed once the server reports the aimed velocity. */
final class WindDeflectAttempt {
    private int tries;
    private int lastTick = Integer.MIN_VALUE;
    private boolean confirmed;
    private PearlCatchPlanner.Vector direction;
    private PearlCatchPlanner.Vector before;

    boolean canTry(int tick) { return !confirmed && tries < 8 && (lastTick == Integer.MIN_VALUE || tick > lastTick); }

    void sent(int tick, PearlCatchPlanner.Vector aim, PearlCatchPlanner.Vector velocity) {
        if (tries == 0) { direction = aim; before = velocity; }
        lastTick = tick; tries++;
    }

    PearlCatchPlanner.Vector direction() { return direction; }

    void observeServer(PearlCatchPlanner.Vector velocity) {
        if (tries == 0 || !velocity.finite()) return;
        double speed = velocity.length();
        if (speed >= 0.75 && speed <= 3.0 && velocity.multiply(1.0 / speed).dot(direction) > 0.98
                && velocity.subtract(before).length() > 0.1) confirmed = true;
    }

    boolean confirmed() { return confirmed; }
}
