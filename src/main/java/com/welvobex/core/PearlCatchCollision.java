/*
 * Chooses an aim direction for a wind launched from a moving target origin so that it provably
 * meets a pearl's simulated path despite per-tick drift error. Every public entry point funnels
 * into the private solve. That method asks PearlCatchPlanner.solve for a nominal aim, steps the
 * pearl through the path checks to build an arc, and then scans a grid of yaw and pitch offsets
 * around that aim. Each offset aim is scored by verify, which traces the wind tick by tick and
 * uses guaranteedEntry, entryTick and certifiedCube to test whether entry holds across drift
 * samples. A certified Shot may be returned early; otherwise the best-ranked one is returned.
 */
package com.welvobex.core;

import java.util.Arrays;

/** Stateless wind-entry proof under deterministic error. */
final class PearlCatchCollision {
    /**
     * Per-tick drift bound on the wind position; verify's error radius grows by this amount for
     * each tick of age.
     */
    private static final double WIND_ERROR = 0.02584125D;
    /**
     * Yaw offsets alternate in sign with widening steps, so the planned aim itself is tried first.
     */
    private static final double[] OFFSETS = {0D, -0.01D, 0.01D, -0.02D, 0.02D, -0.04D, 0.04D, -0.08D, 0.08D};
    /**
     * Built once; slot 0 is zero, so the unshifted pitch comes first in the scan.
     */
    private static final double[] PITCH_OFFSETS = pitchOffsets();
    /** Wind box extents before the age margin is added. */
    static final double WIND_HALF_WIDTH = 0.15625D;
    static final double WIND_BELOW = 0.15000000596046448D;
    static final double WIND_ABOVE = 0.16249999403953552D;
    /** Base error radius added to every entry test. */
    static final double PEARL_ERROR = 0.002D;

    /**
     * Fills 89 slots: slot 0 stays 0, slots 1 to 80 step by 0.0025 with alternating sign (1 →
     * -0.0025, 2 → +0.0025, 3 → -0.005, 80 → +0.1), and the last eight slots add coarse ±0.12 to
     * ±0.50 tilts.
     */
    private static double[] pitchOffsets() {
        double[] offsets = new double[89];
        for (int i = 1; i <= 80; i++) offsets[i] = ((i + 1) / 2) * 0.0025D * ((i & 1) == 1 ? -1D : 1D);
        System.arraycopy(new double[]{-0.12D, 0.12D, -0.20D, 0.20D, -0.30D, 0.30D, -0.50D, 0.50D},
                0, offsets, 81, 8);
        return offsets;
    }

    private PearlCatchCollision() {
    }

    /**
     * Result of a search: the normalized aim, the wind position at the chosen entry, the entry
     * age, whether entry is proven for every drift, how many of 27 drift samples entered, how many
     * release phases passed (1 or 2), and a score where larger is better.
     */
    record Shot(PearlCatchPlanner.Vector direction, PearlCatchPlanner.Vector target, double ticks,
                boolean noiseCertified, int noiseSamplesHit, int phasesCovered, int quality) {
    }

    /**
     * Unconstrained search: the same Paths serve planning and entry, both release phases are
     * tried, and pairs use the additive score rather than balancedQuality.
     */
    static Shot solve(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                      PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                      int activation, int horizon, PearlCatchPlanner.Paths paths) {
        return solve(pearl, velocity, targetOrigin, targetVelocity, activation, horizon,
                paths, false, paths, false);
    }

    /**
     * Separates planning paths from entry paths and requires the post-release arc to verify too,
     * so pairs are scored with balancedQuality.
     */
    static Shot solveConstrained(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                 PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                                 int activation, int horizon,
                                 PearlCatchPlanner.Paths planningPaths,
                                 PearlCatchPlanner.Paths entryPaths) {
        return solve(pearl, velocity, targetOrigin, targetVelocity, activation, horizon,
                entryPaths, false, planningPaths, true);
    }

    /**
     * Accepts a shot on the full arc alone; a certified one that also certifies after release
     * returns at once as a two-phase shot.
     */
    static Shot solveConstrainedSinglePhase(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                            PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                                            int activation, int horizon,
                                            PearlCatchPlanner.Paths planningPaths,
                                            PearlCatchPlanner.Paths entryPaths) {
        return solve(pearl, velocity, targetOrigin, targetVelocity, activation, horizon,
                entryPaths, true, planningPaths, true);
    }

    static Shot solveFreshSpawn(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                                int activation, int horizon, PearlCatchPlanner.Paths paths) {
        return solveFreshSpawn(pearl, velocity, targetOrigin, targetVelocity, activation, 1, horizon, paths);
    }

    /** Advances the pearl by the lead ticks, then solves with path checks shifted by that lead. */
    static Shot solveFreshSpawn(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                                PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                                int activation, int leadTicks, int horizon, PearlCatchPlanner.Paths paths) {
        // Leads outside 1 to 20 give null before any simulation.
        if (leadTicks < 1 || leadTicks > 20) return null;
        PearlCatchPlanner.Vector spawned = pearl;
        PearlCatchPlanner.Vector spawnedVelocity = velocity;
        // Each lead step is path-checked at its own age, and a blocked step aborts with null.
        for (int age = 0; age < leadTicks; age++) {
            spawnedVelocity = PearlCatchPlanner.nextPearlVelocity(spawnedVelocity);
            PearlCatchPlanner.Vector next = spawned.add(spawnedVelocity);
            if (!paths.pearlClear(spawned, next, age)) return null;
            spawned = next;
        }
        // Activation grows by the lead so margins keep their age, and both wrappers add the lead
        // to pearl tick indices because solve counts ticks from the advanced position. Wind checks
        // pass through unchanged. The search runs single-phase without exact entry.
        return solve(spawned, spawnedVelocity, targetOrigin, targetVelocity,
                activation + leadTicks, horizon, new PearlCatchPlanner.Paths() {
                    @Override public boolean pearlClear(PearlCatchPlanner.Vector from,
                                                        PearlCatchPlanner.Vector to, int tick) {
                        return paths.pearlClear(from, to, tick + leadTicks);
                    }

                    @Override public boolean windClear(PearlCatchPlanner.Vector from,
                                                       PearlCatchPlanner.Vector to, double ticks) {
                        return paths.windClear(from, to, ticks);
                    }
                }, true, new PearlCatchPlanner.Paths() {
                    @Override public boolean pearlClear(PearlCatchPlanner.Vector from,
                                                        PearlCatchPlanner.Vector to, int tick) {
                        return paths.pearlClear(from, to, tick + leadTicks);
                    }

                    @Override public boolean windClear(PearlCatchPlanner.Vector from,
                                                       PearlCatchPlanner.Vector to, double ticks) {
                        return paths.windClear(from, to, ticks);
                    }
                }, false);
    }

    private static Shot solve(PearlCatchPlanner.Vector pearl, PearlCatchPlanner.Vector velocity,
                              PearlCatchPlanner.Vector targetOrigin, PearlCatchPlanner.Vector targetVelocity,
                              int activation, int horizon, PearlCatchPlanner.Paths paths,
                              boolean singlePhaseOnly, PearlCatchPlanner.Paths planningPaths,
                              boolean exactEntryOnly) {
        // A null plan ends the search with null before any offset is tried.
        PearlCatchPlanner.Solution planned = PearlCatchPlanner.solve(pearl, velocity, targetOrigin,
                targetVelocity, 0, horizon, planningPaths);
        if (planned == null) return null;
        PearlCatchPlanner.Vector[] from = new PearlCatchPlanner.Vector[horizon];
        PearlCatchPlanner.Vector[] to = new PearlCatchPlanner.Vector[horizon];
        double[] margin = new double[horizon];
        int length = 0;
        // The arc stops at the horizon or at the first blocked step, so its length may be anything
        // from zero to horizon.
        for (int tick = 0; tick < horizon; tick++) {
            velocity = PearlCatchPlanner.nextPearlVelocity(velocity);
            PearlCatchPlanner.Vector next = pearl.add(velocity);
            if (!paths.pearlClear(pearl, next, tick)) break;
            from[length] = pearl;
            to[length] = next;
            // The box margin grows by 1/20 per tick and is clamped to 0 to 0.30. For example,
            // activation 3 at tick 0 gives 0.05, while activation 0 stays at 0 through tick 2.
            margin[length++] = Math.max(0F, Math.min(0.30F, (activation + tick - 2) / 20F));
            pearl = next;
        }
        Arc full = new Arc(from, to, margin, length);
        // The post-release arc drops the first pearl step and re-indexes from age 0. The Math.min
        // and Math.max guards yield an empty arc when length is 0 or 1.
        Arc afterRelease = new Arc(Arrays.copyOfRange(from, Math.min(1, length), length),
                Arrays.copyOfRange(to, Math.min(1, length), length),
                Arrays.copyOfRange(margin, Math.min(1, length), length), Math.max(0, length - 1));
        PearlCatchPlanner.Vector plannedAim = planned.direction();
        // right is the horizontal unit vector perpendicular to the aim; a near-vertical aim
        // (horizontal length at most 1e-6) falls back to the x axis to avoid dividing by zero.
        double horizontal = Math.hypot(plannedAim.x(), plannedAim.z());
        PearlCatchPlanner.Vector right = horizontal > 1.0E-6D
                ? new PearlCatchPlanner.Vector(plannedAim.z() / horizontal, 0D, -plannedAim.x() / horizontal)
                : new PearlCatchPlanner.Vector(1D, 0D, 0D);
        // up is the cross product plannedAim × right, so offsets move the aim sideways and vertically.
        PearlCatchPlanner.Vector up = new PearlCatchPlanner.Vector(
                plannedAim.y() * right.z() - plannedAim.z() * right.y(),
                plannedAim.z() * right.x() - plannedAim.x() * right.z(),
                plannedAim.x() * right.y() - plannedAim.y() * right.x());

        // best keeps the top uncertified candidate. measuredProof keeps the first certified
        // single-phase shot that lacked a certified handoff; once it is set, at most 64 more aims
        // run before it is returned.
        Shot best = null;
        Shot measuredProof = null;
        int additionalAims = 0;
        for (double yaw : OFFSETS) {
            for (double pitch : PITCH_OFFSETS) {
                if (measuredProof != null && ++additionalAims > 64) return measuredProof;
                // Offsets are added to the unit aim and the sum is renormalized, so yaw and pitch
                // act as small tilts rather than angles.
                PearlCatchPlanner.Vector aim = plannedAim.add(right.multiply(yaw)).add(up.multiply(pitch));
                aim = aim.multiply(1D / aim.length());
                Shot candidate = verify(full, targetOrigin, targetVelocity, aim, paths);
                if (candidate == null) continue;

                // Single-phase mode returns a certified candidate at once unless exact entry is
                // required. In that case it returns only a pair whose post-release arc also
                // certifies, reported as 27 samples and 2 phases. Uncertified candidates rank by
                // quality, then by earlier entry.
                if (singlePhaseOnly) {
                    if (candidate.noiseCertified()) {
                        if (exactEntryOnly) {
                            Shot handoff = verify(afterRelease, targetOrigin, targetVelocity, aim, paths);
                            if (handoff != null && handoff.noiseCertified()) {
                                return new Shot(aim, candidate.target(),
                                        Math.max(candidate.ticks(), handoff.ticks()), true, 27, 2,
                                        balancedQuality(candidate, handoff));
                            }
                        }
                        if (!exactEntryOnly) return candidate;
                        if (measuredProof == null) measuredProof = candidate;
                    } else if (best == null || candidate.quality() > best.quality()
                            || candidate.quality() == best.quality() && candidate.ticks() < best.ticks()) {
                        best = candidate;
                    }
                    continue;
                }

                // Two-phase mode verifies the post-release arc as well, and with exactEntryOnly a
                // failure there discards the aim.
                Shot handoff = verify(afterRelease, targetOrigin, targetVelocity, aim, paths);
                if (handoff == null && exactEntryOnly) continue;
                Shot proof;
                if (handoff != null) {
                    // The conditional binds looser than +, so the non-exact score is 10000 for a
                    // certified full arc plus 100 per sample on the weaker phase plus both counts.
                    // For example, uncertified arcs with 20 and 15 samples give 1500 + 35 = 1535.
                    proof = new Shot(aim, candidate.target(), Math.max(candidate.ticks(), handoff.ticks()),
                            candidate.noiseCertified() && handoff.noiseCertified(),
                            Math.min(candidate.noiseSamplesHit(), handoff.noiseSamplesHit()), 2,
                            exactEntryOnly
                                    ? balancedQuality(candidate, handoff)
                                    : (candidate.noiseCertified() ? 10_000 : 0)
                                    + Math.min(candidate.noiseSamplesHit(), handoff.noiseSamplesHit()) * 100
                                    + candidate.noiseSamplesHit() + handoff.noiseSamplesHit());
                } else {
                    // Reached only without exact entry, giving a never-certified one-phase
                    // fallback.
                    proof = new Shot(aim, candidate.target(), candidate.ticks(), false,
                            candidate.noiseSamplesHit(), 1, candidate.quality());
                }
                // A certified pair returns at once. Otherwise shots rank by phases covered, then
                // quality, then earlier entry.
                if (proof.noiseCertified()) return proof;
                if (best == null || proof.phasesCovered() > best.phasesCovered()
                        || proof.phasesCovered() == best.phasesCovered()
                        && (proof.quality() > best.quality()
                        || proof.quality() == best.quality() && proof.ticks() < best.ticks())) {
                    best = proof;
                }
            }
        }
        return measuredProof != null ? measuredProof : best;
    }

    /** Ranks by the weaker of the two phases first, then by their sum. */
    private static int balancedQuality(Shot first, Shot second) {
        // A certified phase counts 6500, above any uncertified verify score (at most 64 × 100 + 27
        // = 6427). For example, certified plus 2000 gives 2000 × 100000 + 8500 = 200008500, which
        // still fits in an int.
        int firstScore = first.noiseCertified() ? 6_500 : first.quality();
        int secondScore = second.noiseCertified() ? 6_500 : second.quality();
        return Math.min(firstScore, secondScore) * 100_000 + firstScore + secondScore;
    }

    /**
     * Parallel arrays of pearl step endpoints and box margins; only the first length slots are
     * filled.
     */
    private record Arc(PearlCatchPlanner.Vector[] from, PearlCatchPlanner.Vector[] to,
                       double[] margin, int length) {
    }

    private static Shot verify(Arc travel, PearlCatchPlanner.Vector targetOrigin,
                               PearlCatchPlanner.Vector targetVelocity, PearlCatchPlanner.Vector direction,
                               PearlCatchPlanner.Paths paths) {
        PearlCatchPlanner.Vector wind = targetOrigin;
        // The wind starts at targetOrigin and moves in a straight line at WIND_SPEED along the aim
        // plus the target velocity.
        PearlCatchPlanner.Vector windVelocity = direction.multiply(PearlCatchPlanner.WIND_SPEED).add(targetVelocity);
        PearlCatchPlanner.Vector[] windTrace = new PearlCatchPlanner.Vector[travel.length];
        // First pass: the error radius covers all drift up to that age, so the first age that both
        // enters and has a clear wind path is certified outright.
        for (int age = 0; age < travel.length; age++) {
            double error = WIND_ERROR * age + PEARL_ERROR;
            if (PearlCatchCollision.guaranteedEntry(travel.from[age], travel.to[age], wind,
                    travel.margin[age], error) && paths.windClear(targetOrigin, wind, age)) {
                return new Shot(direction, wind, age, true, 27, 1, 12_727);
            }
            windTrace[age] = wind;
            wind = wind.add(windVelocity);
        }

        // Second pass: with no entry on the nominal trace, or a blocked wind path to it, the aim
        // is rejected.
        Trace trace = new Trace(travel.from, travel.to, windTrace, travel.margin, travel.length);
        int entryAge = entryTick(trace, new PearlCatchPlanner.Vector(0D, 0D, 0D), 0D);
        if (entryAge < 0 || !paths.windClear(targetOrigin, windTrace[entryAge], entryAge)) return null;
        int certifiedSamples = 0;
        // Counts which of the 27 corner, edge, face and center drifts at the full per-tick bound
        // still produce an entry.
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) {
            PearlCatchPlanner.Vector drift = new PearlCatchPlanner.Vector(
                    x * WIND_ERROR, y * WIND_ERROR, z * WIND_ERROR);
            if (entryTick(trace, drift, 0D) >= 0) certifiedSamples++;
        }
        // When all 27 samples pass, certifiedCube tries to prove the whole drift cube and reports
        // the latest entry age that it needs.
        if (certifiedSamples == 27) {
            int latestEntry = certifiedCube(trace, new PearlCatchPlanner.Vector(0D, 0D, 0D),
                    WIND_ERROR, 3);
            if (latestEntry >= 0 && paths.windClear(targetOrigin, windTrace[latestEntry], latestEntry)) {
                return new Shot(direction, windTrace[latestEntry], latestEntry, true, 27, 1, 12_727);
            }
        }

        // Uncertified shots weight half-step drift samples by 2 per zero component, so the center
        // counts 8 and corners count 1, for at most 64. The score is weighted × 100 plus the
        // full-step count; for example, 40 and 10 give 4010.
        int weighted = 0;
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) {
            PearlCatchPlanner.Vector drift = new PearlCatchPlanner.Vector(
                    x * WIND_ERROR * 0.5D, y * WIND_ERROR * 0.5D, z * WIND_ERROR * 0.5D);
            if (entryTick(trace, drift, 0D) < 0) continue;
            weighted += (x == 0 ? 2 : 1) * (y == 0 ? 2 : 1) * (z == 0 ? 2 : 1);
        }
        return new Shot(direction, windTrace[entryAge], entryAge, false, certifiedSamples, 1,
                weighted * 100 + certifiedSamples);
    }

    /**
     * The arc plus the nominal wind position at each age.
     */
    private record Trace(PearlCatchPlanner.Vector[] from, PearlCatchPlanner.Vector[] to,
                         PearlCatchPlanner.Vector[] wind, double[] margin, int length) {
    }

    /**
     * Returns the first age whose step enters the box around the wind moved by drift × age, with
     * the radius growing by extraRadius per tick, or -1 if no age does.
     */
    private static int entryTick(Trace trace, PearlCatchPlanner.Vector drift, double extraRadius) {
        for (int age = 0; age < trace.length; age++) {
            if (guaranteedEntry(trace.from[age], trace.to[age],
                    trace.wind[age].add(drift.multiply(age)), trace.margin[age],
                    extraRadius * age + PEARL_ERROR)) {
                return age;
            }
        }
        return -1;
    }

    /** Return only a latest entry age proven for every point in the starting cube. */
    private static int certifiedCube(Trace trace, PearlCatchPlanner.Vector center,
                                     double radius, int depth) {
        // Because guaranteedEntry shrinks the box by radius on every axis, one pass covers every
        // drift within ±radius per axis. If it fails, the cube splits into eight half-size cubes
        // down to depth levels, and any unprovable child fails the whole cube.
        int entry = entryTick(trace, center, radius);
        if (entry >= 0 || depth == 0) return entry;
        double half = radius / 2D;
        int latest = -1;
        for (int x : new int[]{-1, 1}) for (int y : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) {
            int child = certifiedCube(trace, center.add(new PearlCatchPlanner.Vector(
                    x * half, y * half, z * half)), half, depth - 1);
            if (child < 0) return -1;
            latest = Math.max(latest, child);
        }
        return latest;
    }

    /** Tests whether the pearl step enters the wind box shrunk by the error radius from outside. */
    static boolean guaranteedEntry(PearlCatchPlanner.Vector from, PearlCatchPlanner.Vector to,
                                   PearlCatchPlanner.Vector wind, double activationMargin, double radius) {
        // The age margin widens all three extents before the error radius is applied.
        double halfHorizontal = WIND_HALF_WIDTH + activationMargin;
        double below = WIND_BELOW + activationMargin;
        double above = WIND_ABOVE + activationMargin;
        // A radius at least the smallest extent leaves no shrunken box, so entry cannot be proven.
        if (radius >= Math.min(halfHorizontal, Math.min(below, above))) return false;
        // The step must start outside the box grown by radius on some axis and move toward it on
        // that axis, so a step beginning inside or beside the box never counts.
        boolean ordinary = from.x() < wind.x() - halfHorizontal - radius && to.x() > from.x()
                || from.x() > wind.x() + halfHorizontal + radius && to.x() < from.x()
                || from.y() < wind.y() - below - radius && to.y() > from.y()
                || from.y() > wind.y() + above + radius && to.y() < from.y()
                || from.z() < wind.z() - halfHorizontal - radius && to.z() > from.z()
                || from.z() > wind.z() + halfHorizontal + radius && to.z() < from.z();
        if (!ordinary) return false;

        // Slab clipping of the step parameter t in 0 to 1 against the box shrunk by radius; on an
        // axis the step does not move along, the start must already lie within the slab.
        double entryT = 0D;
        double endT = 1D;
        double[] origin = {from.x(), from.y(), from.z()};
        double[] finish = {to.x(), to.y(), to.z()};
        double[] lower = {wind.x() - halfHorizontal + radius, wind.y() - below + radius,
                wind.z() - halfHorizontal + radius};
        double[] upper = {wind.x() + halfHorizontal - radius, wind.y() + above - radius,
                wind.z() + halfHorizontal - radius};
        for (int axis = 0; axis < 3; axis++) {
            double delta = finish[axis] - origin[axis];
            if (Math.abs(delta) < 1.0E-12D) {
                if (origin[axis] < lower[axis] || origin[axis] > upper[axis]) return false;
                continue;
            }
            double first = (lower[axis] - origin[axis]) / delta;
            double second = (upper[axis] - origin[axis]) / delta;
            entryT = Math.max(entryT, Math.min(first, second));
            endT = Math.min(endT, Math.max(first, second));
            if (entryT > endT) return false;
        }
        // The overlap must begin before the step's end and finish after its start, rejecting
        // contact only within 1e-7 of an endpoint.
        return entryT < 0.9999999D && endT > 1.0E-7D;
    }
}
