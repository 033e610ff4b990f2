/*
 * Searches for a launch direction from the player for a straight-line projectile at WIND_SPEED, so
 * that it meets a pearl whose path is simulated for up to HORIZON ticks with growing position
 * uncertainty. solve first steps the pearl with PearlCatchPlanner.nextPearlVelocity and records
 * each tick's segment and error margins, stopping at the first segment paths.pearlClear rejects.
 * It then scans directions around the relative-velocity axis on a fine grid, testing each tick
 * with jointEntry. If that finds nothing, it scans a coarser grid where partitionedEntry must hit
 * under all 64 error-corner combinations. Any hit must also pass paths.windClear; otherwise the
 * result is null.
 */
package com.welvobex.core;

final class PearlCatchLaunch {
    /**
     * Upper bound on simulated pearl ticks; all per-tick arrays are sized by it.
     */
    private static final int HORIZON = 12;
    /**
     * Base per-tick position uncertainty; each tick's segment share is ERROR times DRAG raised to
     * the tick count, and partitionedEntry uses half of it as its corner offset.
     */
    private static final double ERROR = 0.02584125;

    /**
     * direction is a unit vector, target is the projectile position at the hit tick, and ticks is
     * that tick index.
     */
    record Shot(PearlCatchPlanner.Vector direction, PearlCatchPlanner.Vector target, int ticks) {}

    private PearlCatchLaunch() {}

    static Shot solve(
            PearlCatchPlanner.Vector pearl,
            PearlCatchPlanner.Vector pearlVelocity,
            PearlCatchPlanner.Vector player,
            PearlCatchPlanner.Vector playerVelocity,
            PearlCatchPlanner.Paths paths) {
        if (!pearl.finite() || !pearlVelocity.finite()
                || !player.finite()
                || !playerVelocity.finite()) {
            return null;
        }
        PearlCatchPlanner.Vector rel =
            pearlVelocity.subtract(playerVelocity);
        // A relative velocity near zero gives no axis to search around, so there is no answer.
        if (rel.length() < 1.0E-6) return null;
        rel = rel.multiply(1.0 / rel.length());
        // right is the horizontal unit vector perpendicular to rel, (z, 0, -x) / h. For example
        // rel = (1, 0, 0) gives h = 1 and right = (0, 0, -1). A nearly vertical rel has no usable
        // horizontal part, so the x axis is used instead.
        double h = Math.hypot(rel.x(), rel.z());
        PearlCatchPlanner.Vector right =
            h > 1.0E-6
                ? new PearlCatchPlanner.Vector(
                    rel.z() / h, 0.0, -rel.x() / h)
                : new PearlCatchPlanner.Vector(1.0, 0.0, 0.0);
        // up is rel cross right, so rel, right and up form the search frame. For rel = (1, 0, 0)
        // and right = (0, 0, -1), up comes out as (0, 1, 0).
        PearlCatchPlanner.Vector up =
            new PearlCatchPlanner.Vector(
                rel.y() * right.z() - rel.z() * right.y(),
                rel.z() * right.x() - rel.x() * right.z(),
                rel.x() * right.y() - rel.y() * right.x());
        PearlCatchPlanner.Vector current = pearl;
        PearlCatchPlanner.Vector stepVelocity =
            pearlVelocity;
        PearlCatchPlanner.Vector[] oldPos =
            new PearlCatchPlanner.Vector[HORIZON];
        PearlCatchPlanner.Vector[] newPos =
            new PearlCatchPlanner.Vector[HORIZON];
        double[] oldErr = new double[HORIZON];
        double[] sig = new double[HORIZON];
        double eps = 0.0;
        double sigma = ERROR;
        int valid = 0;
        // Velocity is advanced before it is added to the position, the same order
        // PearlCatchTrajectory uses. The loop stops at the first blocked segment, so valid counts
        // only a contiguous run of clear ticks from the start.
        for (int i = 0; i < HORIZON; i++) {
            stepVelocity = PearlCatchPlanner.nextPearlVelocity(stepVelocity);
            PearlCatchPlanner.Vector after =
                current.add(stepVelocity);
            if (!paths.pearlClear(current, after, i)) break;
            sigma *= PearlCatchPlanner.DRAG;
            oldPos[i] = current;
            newPos[i] = after;
            // oldErr[i] is the sum of earlier sigmas plus ERROR * i plus a 0.002 floor. At i = 0
            // this is 0.002. At i = 1 it is about 0.02558 + 0.02584 + 0.002 ≈ 0.0534.
            oldErr[i] = eps + ERROR * i + 0.002;
            sig[i] = sigma;
            eps += sigma;
            valid++;
            current = after;
        }
        // Vertical offsets run 0, -0.0025, +0.0025, -0.005, ... up to ±0.2 (verticalIndex 160 gives 80 *
        // 0.0025). Directions nearest rel are therefore tried first.
        for (double side : new double[] {0.0, -0.01, 0.01, -0.02, 0.02}) {
            for (int verticalIndex = 0; verticalIndex <= 160; verticalIndex++) {
                double vertical =
                    ((verticalIndex + 1) / 2) * 0.0025
                        * ((verticalIndex & 1) == 1 ? -1 : 1);
                // The candidate is rel nudged along right and up, then renormalised to unit
                // length.
                PearlCatchPlanner.Vector direction =
                    rel.add(right.multiply(side)).add(up.multiply(vertical));
                direction = direction.multiply(1.0 / direction.length());
                PearlCatchPlanner.Vector point = player;
                // The projectile here has no drag or gravity, so at tick i it sits at player +
                // velocity * i, and point is advanced only after each test.
                PearlCatchPlanner.Vector velocity =
                    direction.multiply(PearlCatchPlanner.WIND_SPEED)
                        .add(playerVelocity);
                for (int i = 0; i < valid; i++) {
                    // The target box grows by (i - 2) / 20, clamped to [0, 0.3]. Ticks 0 to 2 get
                    // 0, tick 5 gets 0.15, and tick 8 onward gets 0.3.
                    float radius =
                        Math.max(
                            0f,
                            Math.min(
                                0.3f,
                                (i - 2) / 20f));
                    // The earliest tick whose pearl segment enters the box and whose path from the
                    // player is clear wins, and the direction is returned at once.
                    if (jointEntry(
                        oldPos[i],
                        newPos[i],
                        point,
                        radius,
                        oldErr[i],
                        sig[i])
                        && paths.windClear(player, point, i)) {
                        return new Shot(direction, point, i);
                    }
                    point = point.add(velocity);
                }
            }
        }
        // The fallback uses a coarser grid (step 0.005, still up to ±0.2 at verticalIndex 80). It
        // accepts a direction only if every error-corner combination hits.
        for (double side : new double[] {0.0, -0.01, 0.01}) {
            for (int verticalIndex = 0; verticalIndex <= 80; verticalIndex++) {
                double vertical =
                    ((verticalIndex + 1) / 2) * 0.005
                        * ((verticalIndex & 1) == 1 ? -1 : 1);
                PearlCatchPlanner.Vector direction =
                    rel.add(right.multiply(side)).add(up.multiply(vertical));
                direction = direction.multiply(1.0 / direction.length());
                // entry is the latest first-hit tick over all corner combinations, or -1 if any
                // combination misses. The target point is rebuilt as player + velocity * entry.
                int entry = partitionedEntry(
                    oldPos,
                    newPos,
                    oldErr,
                    sig,
                    valid,
                    player,
                    direction.multiply(PearlCatchPlanner.WIND_SPEED)
                        .add(playerVelocity));
                if (entry >= 0) {
                    PearlCatchPlanner.Vector point =
                        player.add(
                            direction.multiply(
                                    PearlCatchPlanner.WIND_SPEED)
                                .add(playerVelocity)
                                .multiply(entry));
                    if (paths.windClear(player, point, entry))
                        return new Shot(direction, point, entry);
                }
            }
        }
        return null;
    }

    /**
     * Tests one launch velocity against 8 × 8 sign combinations: a sets the corner of the pearl
     * position error and b sets the corner of the projectile speed error. Its bits choose the x, y
     * and z signs; bit 0 is x, bit 1 is y, and a / 4 is z because a < 8. Each combination must hit
     * at some tick, or the method returns -1 at once. The result is the largest tick at which any
     * combination first hits.
     */
    private static int partitionedEntry(
            PearlCatchPlanner.Vector[] oldPos,
            PearlCatchPlanner.Vector[] newPos,
            double[] oldErr,
            double[] sig,
            int valid,
            PearlCatchPlanner.Vector player,
            PearlCatchPlanner.Vector fullVelocity) {
        int latest = -1;
        double coordinate = ERROR;
        for (int a = 0; a < 8; a++) {
            for (int b = 0; b < 8; b++) {
                PearlCatchPlanner.Vector scaleError =
                    new PearlCatchPlanner.Vector(
                        ((a % 2 == 0) ? -1 : 1) * coordinate * 0.5,
                        (((a / 2) % 2 == 0) ? -1 : 1)
                            * coordinate
                            * 0.5,
                        ((a / 4 == 0) ? -1 : 1) * coordinate * 0.5);
                PearlCatchPlanner.Vector speedError =
                    new PearlCatchPlanner.Vector(
                        ((b % 2 == 0) ? -1 : 1) * coordinate * 0.5,
                        (((b / 2) % 2 == 0) ? -1 : 1)
                            * coordinate
                            * 0.5,
                        ((b / 4 == 0) ? -1 : 1) * coordinate * 0.5);
                boolean hit = false;
                for (int i = 0; i < valid; i++) {
                    // This works out to the accumulated sigma before tick i in units of ERROR,
                    // because the 0.002 floor and ERROR * i are removed. Adding segment, which is
                    // DRAG^(i+1), gives the accumulation at the segment end.
                    double sampled =
                        (oldErr[i] - 0.002) / ERROR;
                    sampled -= i;
                    double segment =
                        sig[i] / ERROR;
                    PearlCatchPlanner.Vector a0 =
                        oldPos[i].add(scaleError.multiply(sampled));
                    PearlCatchPlanner.Vector a1 =
                        newPos[i].add(scaleError.multiply(sampled + segment));
                    PearlCatchPlanner.Vector w =
                        player.add(
                            fullVelocity.add(speedError).multiply(i));
                    float radius =
                        Math.max(
                            0f,
                            Math.min(
                                0.3f,
                                (i - 2) / 20f));
                    // Offsets are already applied to the pearl and the projectile, so the
                    // remaining tolerances are halved, keeping only the 0.002 floor in full.
                    if (jointEntry(
                        a0,
                        a1,
                        w,
                        radius,
                        (oldErr[i] - 0.002) * 0.5 + 0.002,
                        sig[i] * 0.5)) {
                        hit = true;
                        if (i > latest) latest = i;
                        break;
                    }
                }
                if (!hit) return -1;
            }
        }
        return latest;
    }

    /**
     * Decides whether the pearl segment from oldPos to newPos surely enters the box around wind
     * during the tick. The start must lie outside the box grown by oldErr on at least one axis.
     * Then, for some s in [0, 0.9999999], the point relative + s * (velocity ± sig) must lie
     * inside the box shrunk by oldErr on every axis. Each axis gives a slab bound on s.
     */
    private static boolean jointEntry(
            PearlCatchPlanner.Vector oldPos,
            PearlCatchPlanner.Vector newPos,
            PearlCatchPlanner.Vector wind,
            double radius,
            double oldErr,
            double sig) {
        double[] relative =
            new double[] {
                oldPos.x() - wind.x(),
                oldPos.y() - wind.y(),
                oldPos.z() - wind.z()
            };
        double[] relativeVelocity =
            new double[] {
                newPos.x() - oldPos.x(),
                newPos.y() - oldPos.y(),
                newPos.z() - oldPos.z()
            };
        double[] min =
            new double[] {
                -PearlCatchCollision.WIND_HALF_WIDTH - radius,
                -PearlCatchCollision.WIND_BELOW - radius,
                -PearlCatchCollision.WIND_HALF_WIDTH - radius
            };
        double[] max =
            new double[] {
                PearlCatchCollision.WIND_HALF_WIDTH + radius,
                PearlCatchCollision.WIND_ABOVE + radius,
                PearlCatchCollision.WIND_HALF_WIDTH + radius
            };
        boolean outside = false;
        for (int i = 0; i < 3; i++) {
            outside |=
                relative[i] < min[i] - oldErr
                    || relative[i] > max[i] + oldErr;
        }
        // A segment that may already start inside counts as no entry, so only fresh entries are
        // reported.
        if (!outside) return false;
        double low = 0.0;
        double high = 0.9999999;
        for (int i = 0; i < 3; i++) {
            // Lower-face bound: relative + s * (velocity - sig) >= min + oldErr. In one dimension,
            // relative = -2, velocity = 3, min = -1 and sig = oldErr = 0 give low = 1/3, while the
            // upper face with max = 1 leaves high at 0.9999999.
            double slope = relativeVelocity[i] - sig;
            double limit = min[i] + oldErr - relative[i];
            // With zero slope the constraint does not depend on s: it holds for every s or fails
            // outright.
            if (Math.abs(slope) < 1.0E-12) {
                if (limit > 0.0) return false;
            } else if (slope > 0.0) low = Math.max(low, limit / slope);
            else high = Math.min(high, limit / slope);
            slope = relativeVelocity[i] + sig;
            limit = max[i] - oldErr - relative[i];
            if (Math.abs(slope) < 1.0E-12) {
                if (limit < 0.0) return false;
            } else if (slope > 0.0) high = Math.min(high, limit / slope);
            else low = Math.max(low, limit / slope);
            if (low > high) return false;
        }
        // high must exceed 1e-7 so that an interval touching only s = 0 is rejected.
        return low <= high && high > 1.0E-7;
    }
}
