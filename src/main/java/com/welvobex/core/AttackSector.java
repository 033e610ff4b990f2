package com.welvobex.core;

/** Pure horizontal sector test for sector targeting; no Minecraft calls. */
final class AttackSector {
    private AttackSector() {}

    /**
     * The forward vector is a unit look direction and angleDegrees the sector's full width, edges
     * included. For example, 90 accepts an offset of (1, 1) ahead along (0, 1), 45 degrees to the
     * side, but not (1, 0.9). A target straight above or below, with no horizontal offset, is inside.
     */
    static boolean contains(double forwardX, double forwardZ, double offsetX, double offsetZ, int angleDegrees) {
        double along = forwardX * offsetX + forwardZ * offsetZ;
        return along + 1.0E-7 >= Math.hypot(offsetX, offsetZ) * Math.cos(Math.toRadians(angleDegrees / 2.0));
    }
}
