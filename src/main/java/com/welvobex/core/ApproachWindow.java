package com.welvobex.core;

/** Pure reach prediction for mace preparation; no Minecraft calls. */
final class ApproachWindow {
    private ApproachWindow() {}

    /**
     * Whether the eye, moving on at the relative velocity per tick, comes within reach of the box
     * at any moment from now to ticks ahead, between ticks as well. For example, an eye 10 blocks
     * short of the box closing at 2 per tick with reach 3 gets there within 4 ticks but not 3.
     */
    static boolean reaches(double eyeX, double eyeY, double eyeZ, double vx, double vy, double vz,
            double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
            double reach, int ticks) {
        // The squared distance to the box is convex in time, so its slope only grows. Halving the
        // window toward where the slope turns positive finds the closest moment.
        double low = 0.0, high = ticks;
        for (int i = 0; i < 60; i++) {
            double t = (low + high) / 2.0;
            double slope = gap(eyeX + vx * t, minX, maxX) * vx + gap(eyeY + vy * t, minY, maxY) * vy
                + gap(eyeZ + vz * t, minZ, maxZ) * vz;
            if (slope > 0.0) high = t; else low = t;
        }
        double x = gap(eyeX + vx * low, minX, maxX);
        double y = gap(eyeY + vy * low, minY, maxY);
        double z = gap(eyeZ + vz * low, minZ, maxZ);
        return x * x + y * y + z * z <= reach * reach;
    }

    private static double gap(double value, double min, double max) {
        // Negative below the interval, positive above it, zero inside; NaN stays NaN.
        return value < min ? value - min : Math.max(0.0, value - max);
    }
}
