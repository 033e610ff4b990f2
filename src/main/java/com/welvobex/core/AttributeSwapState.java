/*
 * Records one active hotbar swap and returns the slot to revert to. begin refuses while a swap is
 * recorded. observe confirms the same player, world and destination, and any mismatch clears the
 * record. finish then hands back the source slot, or -1.
 */
package com.welvobex.core;

/** Reverts only the exact hotbar slot selected by the attribute swap. */
final class AttributeSwapState {
    /**
     * Compared by identity; null means no swap is active.
     */
    private Object player;
    private Object world;
    private int source = -1, destination = -1;
    private boolean returnAfterInput;

    /**
     * Example: (2, 2) and (0, 9) are rejected.
     */
    static boolean validPair(int source, int destination) { return source >= 0 && source < 9 && destination >= 0 && destination < 9 && source != destination; }
    boolean begin(Object player, Object world, int source, int destination) { return begin(player, world, source, destination, false); }
    boolean begin(Object player, Object world, int source, int destination, boolean returnAfterInput) { if (this.player != null || player == null || world == null || !validPair(source, destination)) return false; this.player = player; this.world = world; this.source = source; this.destination = destination; this.returnAfterInput = returnAfterInput; return true; }
    /**
     * Any mismatch clears the record, so selecting another slot forfeits the return.
     */
    boolean observe(Object player, Object world, int selected) { if (this.player == null) return false; if (player == this.player && world == this.world && selected == destination) return true; reset(); return false; }
    int finish(Object player, Object world, int selected) { if (!observe(player, world, selected)) return -1; int restore = source; reset(); return restore; }
    /**
     * With the key held and returnAfterInput false, returns -1 and keeps the record.
     */
    int finishAfterInput(Object player, Object world, int selected, boolean attackHeld) { return observe(player, world, selected) && (!attackHeld || returnAfterInput) ? finish(player, world, selected) : -1; }
    void reset() { player = null; world = null; source = -1; destination = -1; returnAfterInput = false; }
}
