package com.welvobex.core;

final class FallStrikeLatch {

    private boolean consumed;

    void consume() {
        consumed = true;
    }

    boolean canPrepare() {
        return !consumed;
    }

    void observe(boolean onGround, double verticalVelocity) {
        if (onGround || verticalVelocity > 0.25) reset();
    }

    void reset() {
        consumed = false;
    }
}
