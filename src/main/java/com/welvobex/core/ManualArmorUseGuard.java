package com.welvobex.core;

/** Treats physical RMB hold/release as authoritative so quick tap cannot re-hold. */
final class ManualArmorUseGuard {
    private boolean held;
    private long settleUntil;
    private long lastTick=-1L;
    void observe(long tick,boolean useHeld){if(tick<lastTick)reset();lastTick=tick;if(!useHeld)held=false;}
    boolean begin(long tick){if(held)return false;held=true;lastTick=tick;settleUntil=tick+8L;return true;}
    boolean blocksPreparation(long tick){return held||tick<settleUntil;}
    void reset(){held=false;settleUntil=0L;lastTick=-1L;}
}
