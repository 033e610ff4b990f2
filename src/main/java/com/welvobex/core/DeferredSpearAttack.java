package com.welvobex.core;

final class DeferredSpearAttack {

    private Object player;
    private Object world;
    private Object profile;
    private int source = -1;
    private int destination = -1;
    private int expiresAtTick;
    private long expiresAtMs;

    boolean begin(Object player, Object world, Object profile, int source, int destination,
                  int tick, long nowMs) {
        if (isPending() || player == null || world == null || profile == null
                || !AttributeSwapState.validPair(source, destination)) return false;
        this.player = player;
        this.world = world;
        this.profile = profile;
        this.source = source;
        this.destination = destination;
        expiresAtTick = tick + 40;
        expiresAtMs = nowMs + 2500L;
        return true;
    }

    boolean matches(Object player, Object world, Object profile, int selected, int tick, long nowMs) {
        return isPending() && player == this.player && world == this.world
                && profile == this.profile && selected == source
                && tick <= expiresAtTick && nowMs <= expiresAtMs;
    }

    boolean isPending() {
        return player != null;
    }

    int source() {
        return source;
    }

    int destination() {
        return destination;
    }

    void reset() {
        player = world = profile = null;
        source = destination = -1;
        expiresAtTick = 0;
        expiresAtMs = 0;
    }
}
