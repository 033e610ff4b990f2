/*
 * Turns a configured delay into a tick lead and a distance window for a rocket-to-Wind handoff.
 * leadTicks clamps the delay to 0 to 300 ms and adds 100 ms when profile is set. It rounds that up
 * to 50 ms ticks, then adds 1, plus 1 more for elytra. For example 120 ms with profile and elytra
 * gives 220 ms, ceil(4.4) = 5, and 1 + 1 + 5 = 7. range grows a 6.0 base by the closing speed
 * times that lead, capped at 48.
 */
package com.welvobex.core;

/** Pure horizon policy for preparing a strict rocket-to-Wind handoff. */
final class RocketApproachWindow {
    private RocketApproachWindow() {}

    static int leadTicks(int delayMs, boolean profile, boolean elytra) {
        int attackDelay = Math.max(0, Math.min(300, delayMs));
        if (profile) attackDelay += 100;
        int ticks = (int) Math.ceil(attackDelay / 50.0);
        return 1 + (elytra ? 1 : 0) + ticks;
    }

    static boolean retainUntilNextInput(int age, int rejectedAge,
            double originSquared, double range) {
        // A negative rejectedAge means nothing was rejected. Otherwise the retention window is
        // that age and the next one.
        return rejectedAge >= 0
            && age >= rejectedAge
            && age - rejectedAge <= 1
            && Double.isFinite(originSquared)
            && originSquared <= range * range;
    }

    static double range(double vx, double vy, double vz, double lx,
            double ly, double lz, int delayMs, boolean profile) {
        return range(vx, vy, vz, lx, ly, lz, delayMs, profile, false);
    }

    static double range(double vx, double vy, double vz, double lx,
            double ly, double lz, int delayMs, boolean profile, boolean elytra) {
        // closing is the dot product of the two vectors. When it is not positive or not finite,
        // only the base 6.0 applies. For example closing 2.0 with lead 7 gives 6 + 14 = 20.
        double closing = vx * lx + vy * ly + vz * lz;
        if (!Double.isFinite(closing) || closing <= 0.0) return 6.0;
        int lead = leadTicks(delayMs, profile, elytra);
        return Math.min(48.0, 6.0 + closing * lead);
    }
}
