/*
 * Drives one axe-then-mace sequence through an Actions callback object. begin stores the request
 * and runs the first tick at once. Each later tick first sends the axe attack when axeReady holds,
 * then, on a later age, the mace attack once the shield wait is over. Timeouts of 20 ages or 1800
 * ms, a backwards clock, or lost ownership end it through finish. executing blocks reentry from
 * callbacks.
 */
package com.welvobex.core;

/**
 * Sequence state machine only; controllers own all Minecraft actions.
 */
final class ShieldBreakSequence {
    static final int MAX_TICKS = 20;
    static final long MAX_MILLIS = 1_800L;

    interface Actions {
        boolean owned();
        boolean targetBlocking();
        boolean axeReady();
        boolean maceReady();
        boolean attackAxe();
        boolean attackMace();

        /**
         * Returning true makes the mace wait until the target stops blocking.
         */
        default boolean waitForShieldUpdate() {
            return true;
        }

        void restoreSource();
        void complete(boolean maceAttacked);
    }

    private Actions actions;
    private int startedAge;
    private int axeAge;
    private long startedMillis;
    private boolean axeSent;
    private boolean executing;

    boolean isPending() {
        return actions != null;
    }

    boolean isExecuting() {
        return executing;
    }

    boolean begin(Actions request, int age, long nowMillis) {
        if (isPending() || executing
                || request == null || age < 0
                || !request.owned() || !request.targetBlocking()) {
            return false;
        }
        actions = request;
        axeSent = false;
        startedAge = age;
        startedMillis = nowMillis;
        // begin returns true even if this first tick already ended the sequence.
        tick(age, nowMillis);
        return true;
    }

    void tick(int age, long nowMillis) {
        if (!isPending() || executing) {
            return;
        }
        executing = true;
        try {
            Actions current = actions;
            if (age < startedAge
                    || age - startedAge > MAX_TICKS
                    || nowMillis < startedMillis
                    || nowMillis - startedMillis > MAX_MILLIS
                    || !actions.owned()) {
                finish(false);
                return;
            }
            if (!axeSent) {
                if (!actions.targetBlocking()) {
                    finish(false);
                } else if (actions.axeReady()) {
                    boolean sent = current.attackAxe();
                    // The callback may have reset this sequence, so fields are left alone once
                    // actions no longer refers to it.
                    if (actions != current) {
                        return;
                    }
                    axeSent = sent;
                    axeAge = age;
                    if (!axeSent) {
                        finish(false);
                    } else if (!current.waitForShieldUpdate()) {
                        // The sequence finishes only if the mace was sent or ownership was lost;
                        // otherwise it stays pending with axeSent set, and the mace is retried on
                        // later ticks.
                        boolean maceSent = current.owned()
                            && current.maceReady()
                            && current.attackMace();
                        if (actions == current
                                && (maceSent || !current.owned())) {
                            finish(maceSent);
                        }
                    }
                }
                return;
            }
            // The mace goes only on an age after the axe, and only if no shield wait is needed or
            // the target has stopped blocking.
            if (age > axeAge
                    && (!current.waitForShieldUpdate()
                        || !current.targetBlocking())
                    && current.maceReady()) {
                boolean sent = current.attackMace();
                if (actions == current) {
                    finish(sent);
                }
            }
        } catch (RuntimeException | Error failure) {
            try {
                finish(false);
            } catch (RuntimeException | Error cleanup) {
                failure.addSuppressed(cleanup);
            }
            throw failure;
        } finally {
            executing = false;
        }
    }

    /**
     * cancel does nothing while a callback is running, so callbacks cannot end the sequence
     * through it.
     */
    void cancel() {
        if (executing) {
            return;
        }
        executing = true;
        try {
            finish(false);
        } finally {
            executing = false;
        }
    }

    void reset() {
        actions = null;
        axeSent = false;
    }

    private void finish(boolean maceAttacked) {
        Actions finished = actions;
        // State is cleared before the callbacks run, so a second finish returns early. complete
        // runs even if restoreSource throws.
        reset();
        if (finished == null) {
            return;
        }
        try {
            finished.restoreSource();
        } finally {
            finished.complete(maceAttacked);
        }
    }
}
