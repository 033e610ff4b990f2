package com.welvobex.core;

final class CombatSlotLease {

    private Object player;
    private Object world;
    private Object profile;
    private int source = -1;
    private int destination = -1;
    private boolean suppressed;

    boolean begin(Object player, Object world, Object profile, int source, int destination) {
        if (suppressed || this.player != null || player == null || world == null
                || profile == null || !AttributeSwapState.validPair(source, destination)) return false;
        this.player = player;
        this.world = world;
        this.profile = profile;
        this.source = source;
        this.destination = destination;
        return true;
    }

    boolean active() {
        return player != null;
    }

    boolean suppressed() {
        return suppressed;
    }

    boolean observe(Object player, Object world, Object profile, int selected) {
        if (!active()) return false;
        if (player != this.player || world != this.world || profile != this.profile) {
            reset();
            return false;
        }
        if (selected != destination) {
            clearOwner();
            suppressed = true;
            return false;
        }
        return true;
    }

    int finish(Object player, Object world, Object profile, int selected, boolean manual) {
        int result = observe(player, world, profile, selected) ? source : -1;
        clearOwner();
        suppressed |= manual && result >= 0;
        return result;
    }

    void targetLost() {
        suppressed = false;
    }

    void reset() {
        clearOwner();
        suppressed = false;
    }

    private void clearOwner() {
        player = null;
        world = null;
        profile = null;
        source = destination = -1;
    }
}
