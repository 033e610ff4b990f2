package com.welvobex.core;

final class DiveDashCooldown {

    private boolean used;
    private int lastTick;
    private long lastNanos;

    boolean ready(int tick, long now, double milliseconds) {
        double interval = Double.isFinite(milliseconds)
                ? Math.clamp(milliseconds, 0.0, 5000.0) : 1000.0;
        return !used || tick != lastTick && now - lastNanos
                >= Math.round(interval * 1_000_000.0);
    }

    void mark(int tick, long now) {
        used = true;
        lastTick = tick;
        lastNanos = now;
    }

    void reset() {
        used = false;
    }
}
