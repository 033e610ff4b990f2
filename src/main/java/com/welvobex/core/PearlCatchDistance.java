/*
 * Runs the exact-entry search with an extra distance rule that rejects wind targets within
 * bowDistance + 0.5 of throwOrigin and catches too near throwOrigin. solve validates its inputs,
 * advances the pearl by the lead with path checks, and then wraps the caller's Paths twice.
 * planningPaths only shifts pearl ticks by the lead, while distancePaths also runs permits from
 * two pearl start points before the caller's wind check. The single-phase constrained search runs
 * first, and the two-phase search is the fallback.
 */
package com.welvobex.core;

/** Exact-entry search that rejects wind targets too close to the throw origin. */
final class PearlCatchDistance {
    /**
     * The same per-tick drift bound used by the collision search.
     */
    private static final double ERROR = 0.02584125D;

    private PearlCatchDistance() {
    }

    static PearlCatchCollision.Shot solve(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                          PearlCatchPlanner.Vector targetOrigin,
                                          PearlCatchPlanner.Vector targetVelocity,
                                          PearlCatchPlanner.Vector throwOrigin, int bowDistance,
                                          int activation, int leadTicks, int horizon,
                                          PearlCatchPlanner.Paths paths) {
        // Out-of-range counts or any non-finite vector give null. A lead of 0 is allowed here and
        // skips the advance loop.
        if (bowDistance < 4
                || bowDistance > 12
                || leadTicks < 0 || leadTicks > 20
                || horizon < 1 || horizon > 20
                || !pearl.finite() || !velocity.finite() || !targetOrigin.finite()
                || !targetVelocity.finite() || !throwOrigin.finite()) return null;

        PearlCatchPlanner.Vector advanced = pearl;
        PearlCatchPlanner.Vector advancedVelocity = velocity;
        // Each lead step must be clear at its own age, or no shot is possible.
        for (int age = 0; age < leadTicks; age++) {
            advancedVelocity = PearlCatchPlanner.nextPearlVelocity(advancedVelocity);
            PearlCatchPlanner.Vector next = advanced.add(advancedVelocity);
            if (!paths.pearlClear(advanced, next, age)) return null;
            advanced = next;
        }

        PearlCatchPlanner.Vector first = advanced;
        PearlCatchPlanner.Vector firstVelocity = advancedVelocity;
        final int lead = leadTicks;
        // Keeps the caller's wind checks and offsets pearl ticks by the lead, so they stay indexed
        // from the original pearl.
        PearlCatchPlanner.Paths planningPaths = new PearlCatchPlanner.Paths() {
            @Override public boolean pearlClear(PearlCatchPlanner.Vector from,
                                                PearlCatchPlanner.Vector to, int tick) {
                return paths.pearlClear(from, to, tick + lead);
            }

            @Override public boolean windClear(PearlCatchPlanner.Vector from,
                                               PearlCatchPlanner.Vector to, double ticks) {
                return paths.windClear(from, to, ticks);
            }
        };
        // Wind paths must keep both the current and the next pearl tick outside the minimum distance.
        final int firstReleaseAge = activation + lead;
        PearlCatchPlanner.Paths distancePaths = new PearlCatchPlanner.Paths() {
            @Override public boolean pearlClear(PearlCatchPlanner.Vector from,
                                                PearlCatchPlanner.Vector to, int tick) {
                return paths.pearlClear(from, to, tick + lead);
            }

            @Override public boolean windClear(PearlCatchPlanner.Vector from,
                                               PearlCatchPlanner.Vector to, double ticks) {
                if (!permits(first, firstVelocity, firstReleaseAge, from, to, ticks,
                        throwOrigin, bowDistance)) return false;
                // The second start point is one decayed velocity step past first, matching how the
                // stepping loops advance.
                PearlCatchPlanner.Vector secondVelocity = PearlCatchPlanner.nextPearlVelocity(firstVelocity);
                return permits(first.add(secondVelocity), secondVelocity, firstReleaseAge + 1,
                        from, to, ticks, throwOrigin, bowDistance) && paths.windClear(from, to, ticks);
            }
        };

        // The searches use an activation one tick later than the first permits check.
        final int bowReleaseAge = activation + lead + 1;
        PearlCatchCollision.Shot measured = PearlCatchCollision.solveConstrainedSinglePhase(first,
                firstVelocity, targetOrigin, targetVelocity, bowReleaseAge, horizon,
                planningPaths, distancePaths);
        // Preference order is a certified single-phase shot, then a certified two-phase shot, then
        // a two-phase shot whose weaker phase scored at least 6000 under balancedQuality (for
        // example 650013000 / 100000 = 6500), and finally the single-phase result, which may be
        // null.
        if (measured != null && measured.noiseCertified()) return measured;
        PearlCatchCollision.Shot shot = PearlCatchCollision.solveConstrained(first, firstVelocity,
                targetOrigin, targetVelocity, bowReleaseAge, horizon, planningPaths, distancePaths);
        if (shot != null && shot.noiseCertified()) return shot;
        if (shot != null && shot.quality() / 100_000 >= 6_000) return shot;
        return measured;
    }

    private static boolean permits(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                   int activation,
                                   PearlCatchPlanner.Vector origin,
                                   PearlCatchPlanner.Vector target,
                                   double flightTicks, PearlCatchPlanner.Vector throwOrigin,
                                   int bowDistance) {
        // Flight times must be finite and between 1 and 20 ticks. A target at 12.4 from
        // throwOrigin with bowDistance 12 fails, since 12.4 < 12.5.
        if (!Double.isFinite(flightTicks) || flightTicks < 1D
                || flightTicks > 20D) return false;
        if (target.subtract(throwOrigin).length()
                < bowDistance + 0.5D) return false;
        PearlCatchPlanner.Vector windVelocity = target.subtract(origin).multiply(1D / flightTicks);
        // Steps the pearl for ceil(flightTicks) + 1 ticks beside a wind moving in a straight line
        // from origin to target.
        for (int spawnAge = 0; spawnAge <= (int) Math.ceil(flightTicks); spawnAge++) {
            velocity = PearlCatchPlanner.nextPearlVelocity(velocity);
            PearlCatchPlanner.Vector next = pearl.add(velocity);
            PearlCatchPlanner.Vector wind = origin.add(windVelocity.multiply(spawnAge));
            double radius = ERROR * spawnAge + PearlCatchCollision.PEARL_ERROR;
            // This margin subtracts 1 where the collision arc subtracts 2; for example, activation
            // 4 at spawnAge 0 gives 0.15.
            double boxAge = Math.max(0F, Math.min(0.30F, (activation + spawnAge - 1) / 20F));
            double horizontal = PearlCatchCollision.WIND_HALF_WIDTH + boxAge;
            double below = PearlCatchCollision.WIND_BELOW + boxAge;
            double above = PearlCatchCollision.WIND_ABOVE + boxAge;
            PearlCatchPlanner.Vector offset = pearl.subtract(wind);
            // A start point already inside the box shrunk by radius is not treated as a crossing.
            boolean inside = Math.abs(offset.x()) + radius < horizontal
                    && Math.abs(offset.z()) + radius < horizontal
                    && offset.y() - radius > -below
                    && offset.y() + radius < above;
            // nearest is the distance from throwOrigin to the closest point of the step, found by
            // projecting onto the step and clamping the fraction to 0 to 1; a zero-length step
            // uses its start.
            PearlCatchPlanner.Vector relative = pearl.subtract(throwOrigin);
            PearlCatchPlanner.Vector step = next.subtract(pearl);
            double denominator = step.dot(step);
            double fraction = denominator == 0D ? 0D
                    : Math.max(0D, Math.min(1D, -relative.dot(step) / denominator));
            double nearest = relative.add(step.multiply(fraction)).length();
            // A step that comes within bowDistance of throwOrigin and crosses the error-grown box
            // from outside rejects the wind path.
            if (nearest < bowDistance && !inside && ray(pearl, next, wind,
                    horizontal + radius, below + radius, above + radius)) return false;
            pearl = next;
        }
        return true;
    }

    /**
     * Slab test of the segment against a box around center with separate below and above extents;
     * it returns true on any overlap, touching included.
     */
    private static boolean ray(PearlCatchPlanner.Vector from, PearlCatchPlanner.Vector to,
                               PearlCatchPlanner.Vector center, double horizontal,
                               double below, double above) {
        double start = 0D;
        double end = 1D;
        double[] origin = new double[]{from.x() - center.x(), from.y() - center.y(), from.z() - center.z()};
        double[] delta = new double[]{to.x() - from.x(), to.y() - from.y(), to.z() - from.z()};
        double[] lower = new double[]{-horizontal, -below, -horizontal};
        double[] upper = new double[]{horizontal, above, horizontal};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-12D) {
                if (origin[axis] < lower[axis] || origin[axis] > upper[axis]) return false;
            } else {
                double lowerHit = (lower[axis] - origin[axis]) / delta[axis];
                double upperHit = (upper[axis] - origin[axis]) / delta[axis];
                start = Math.max(start, Math.min(lowerHit, upperHit));
                end = Math.min(end, Math.max(lowerHit, upperHit));
                if (start > end) return false;
            }
        }
        return true;
    }
}
