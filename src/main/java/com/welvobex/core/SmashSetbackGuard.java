package com.welvobex.core;

/// Remembers the position of a setback-capped jump and, for a limited time,
/// checks whether a later position rose by the full or a step-aligned height.
final class SmashSetbackGuard {
    /**
     * A position counts only within two seconds of the arm call.
     */
    private static final long WINDOW_NANOS = 2_000_000_000L;
    private static final double EPSILON = 1.0e-4;

    private Object context;
    private long started;
    private double x, y, z, height, step;

    void arm(Object context, double x, double y, double z, double height, double step, long now) {
        this.context = context;
        this.x = x; this.y = y; this.z = z;
        this.height = height; this.step = step;
        this.started = now;
    }

    boolean matches(Object context, double x, double y, double z, long now) {
        // A null context means nothing is armed or clear was called. A clock reading earlier than
        // the arm time is rejected.
        if (this.context == null || context != this.context
            || now - started < 0L || now - started > WINDOW_NANOS
            || Math.abs(x - this.x) > EPSILON || Math.abs(z - this.z) > EPSILON) return false;
        double rise = y - this.y;
        // A rise of 1.0 or less never matches, and neither does a rise above the full height.
        if (!Double.isFinite(rise) || rise <= 1.0 || rise > height + EPSILON) return false;
        if (Math.abs(rise - height) <= EPSILON) return true;
        // With step 0.5 and height 3, a rise of 2.5 matches, but 2.3 rounds to 2.5, misses by 0.2
        // and fails.
        double allowed = Math.rint(rise / step) * step;
        return allowed > 0.0 && allowed < height && Math.abs(rise - allowed) <= EPSILON;
    }

    int suggestedHeight(Object context, double x, double y, double z, long now) {
        if (!matches(context, x, y, z, now)) return -1;
        // With height 3.9 and a rise of 2.5, uncapped is 2 and verified is 1, so 1 is returned. A
        // result of -1 means no match.
        int uncapped = Math.max(0, (int) Math.floor(height) - 1);
        int verified = Math.max(0, (int) Math.floor(y - this.y) - 1);
        return Math.min(uncapped, verified);
    }

    void clear() { context = null; }
}
