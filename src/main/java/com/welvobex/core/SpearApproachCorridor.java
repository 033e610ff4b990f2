package com.welvobex.core;

/// Finite-time approach prediction for spear preparation: checks whether the
/// player is closing on a target and how near the predicted fall comes to it.
final class SpearApproachCorridor {
    record Vector(double x, double y, double z) {}
    record Bounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {}

    private SpearApproachCorridor() {}

    /**
     * The player must be above the target's body height and falling faster than 0.01 per tick. The
     * horizontal facing must not point away from the target. The relative velocity toward the
     * target's center must exceed 0.01.
     */
    static boolean forwardClosing(Vector player, Vector targetCenter, double targetBodyY,
            Vector yawForward, Vector relativeVelocity) {
        double forwardX = targetCenter.x - player.x;
        double forwardY = targetCenter.y - player.y;
        double forwardZ = targetCenter.z - player.z;
        return player.y > targetBodyY
            && relativeVelocity.y < -0.01
            && yawForward.x * forwardX + yawForward.z * forwardZ >= 0.0
            && relativeVelocity.x * forwardX + relativeVelocity.y * forwardY
                + relativeVelocity.z * forwardZ > 0.01;
    }

    /**
     * Simulates ticks 0 through ticks while the target box moves linearly. Returns infinity if the
     * position is already at or below the box center at tick 0.
     */
    static double closestDistanceSquared(Vector position, Vector velocity, Bounds moving,
            Vector targetVelocity, int ticks) {
        double x = position.x, y = position.y, z = position.z;
        // Upward velocity is clamped to zero, so the predicted path never rises.
        double dx = velocity.x, dy = Math.min(0.0, velocity.y), dz = velocity.z;
        double best = Double.POSITIVE_INFINITY;
        for (int tick = 0; tick <= ticks; tick++) {
            double movedX = targetVelocity.x * tick;
            double movedY = targetVelocity.y * tick;
            double movedZ = targetVelocity.z * tick;
            // Stop once the predicted position has fallen to the target's vertical center.
            if (y <= (moving.minY + moving.maxY) * 0.5 + movedY) break;
            double gapX = distance(x, moving.minX + movedX, moving.maxX + movedX);
            double gapY = distance(y, moving.minY + movedY, moving.maxY + movedY);
            double gapZ = distance(z, moving.minZ + movedZ, moving.maxZ + movedZ);
            best = Math.min(best, gapX * gapX + gapY * gapY + gapZ * gapZ);
            x += dx; y += dy; z += dz;
            // First-order Minecraft fall/drag model.
            dx *= 0.91;
            dz *= 0.91;
            // Starting from dy 0, the next two steps give -0.0784 and then about -0.1552.
            dy = (dy - 0.08) * 0.98;
        }
        return best;
    }

    private static double distance(double value, double min, double max) {
        // Returns zero when the value lies inside the interval.
        return Math.max(0.0, Math.max(min - value, value - max));
    }
}
