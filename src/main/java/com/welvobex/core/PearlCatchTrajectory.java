/*
 * Precomputes where one pearl will be on each of its first MAX_TICKS + 1 ticks from its spawn
 * position and velocity, using the shared motion rule. observe matches a reported velocity to the
 * nearest precomputed velocity, and estimate combines that match with the time since the last
 * packet to choose which state to use.
 */
package com.welvobex.core;

/** Reconstructs one local ender pearl from vanilla velocity packets. */
final class PearlCatchTrajectory {
    record State(PearlCatchPlanner.Vector position,
            PearlCatchPlanner.Vector velocity, int completedTicks) {}

    /**
     * Index k holds the state after k ticks, so indices run 0 to 20.
     */
    private final State[] states = new State[PearlCatchRequest.MAX_TICKS + 1];

    PearlCatchTrajectory(PearlCatchPlanner.Vector position,
            PearlCatchPlanner.Vector velocity) {
        if (!position.finite() || !velocity.finite()) {
            throw new IllegalArgumentException("Non-finite pearl spawn");
        }
        for (int age = 0; age < states.length; age++) {
            // Each state records the position and velocity before that step, so states[k].velocity
            // is the spawn velocity after k drag steps.
            states[age] = new State(position, velocity, age);
            velocity = PearlCatchPlanner.nextPearlVelocity(velocity);
            position = position.add(velocity);
        }
    }

    State observe(PearlCatchPlanner.Vector velocity) {
        if (!velocity.finite()) return null;
        State best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        double secondDistance = Double.POSITIVE_INFINITY;
        for (State state : states) {
            PearlCatchPlanner.Vector delta =
                state.velocity.subtract(velocity);
            // The distance is squared, so the threshold below compares squared lengths.
            double distance = delta.dot(delta);
            if (distance < bestDistance) {
                secondDistance = bestDistance;
                bestDistance = distance;
                best = state;
            } else if (distance < secondDistance) {
                secondDistance = distance;
            }
        }
        // Accept only a close match that is clearly better than the runner-up.
        return bestDistance <= 1.6875000000000001e-6 && secondDistance - bestDistance > 1e-7
            ? best : null;
    }

    State estimate(PearlCatchPlanner.Vector velocity, long lastPacket,
            long now, boolean initialSpawn) {
        State matched = observe(velocity);
        if (matched == null) return null;
        // Counts 1 plus each whole 50 ms since lastPacket, with negative gaps treated as zero. For
        // example, 120 ms gives 1 + 2 = 3.
        long elapsed = 1 + Math.max(0, now - lastPacket) / 50_000_000L;
        // Outside the initial spawn, an estimate more than one tick past the matched state is
        // rejected, and the age never goes below the matched state.
        if (!initialSpawn
                && elapsed > matched.completedTicks + 1) return null;
        long age = initialSpawn
            ? elapsed : Math.max(matched.completedTicks, elapsed);
        return age < states.length ? states[(int) age] : null;
    }
}
