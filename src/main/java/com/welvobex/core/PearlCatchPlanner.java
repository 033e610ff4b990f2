/*
 * Holds the vector math, the per-tick pearl motion rule and an analytic intercept solver. solve
 * first advances the pearl guaranteedTicks steps, failing if any step is blocked. For each later
 * tick it treats the pearl as moving linearly inside that tick and solves a quadratic for the time
 * t at which a projectile from the player, moving at WIND_SPEED relative to playerVelocity,
 * reaches it. Roots are tried earliest first, each checked against the paths before a Solution is
 * returned. Any blocked pearl segment ends the search with null.
 */
package com.welvobex.core;

final class PearlCatchPlanner {
    static final double WIND_SPEED = 1.5;
    /**
     * Each tick, nextPearlVelocity subtracts GRAVITY from y and then multiplies every axis by
     * DRAG. For example (0, 0, 0) becomes (0, -0.0297, 0).
     */
    static final double DRAG = 0.9900000095367432;
    static final double GRAVITY = 0.03;
    private static final double EPS = 1.0e-9;

    record Vector(double x, double y, double z) {
        Vector add(Vector v) {
            return new Vector(x + v.x, y + v.y, z + v.z);
        }

        Vector subtract(Vector v) {
            return new Vector(x - v.x, y - v.y, z - v.z);
        }

        Vector multiply(double s) {
            return new Vector(x * s, y * s, z * s);
        }

        double dot(Vector v) {
            return x * v.x + y * v.y + z * v.z;
        }

        double length() {
            return Math.sqrt(dot(this));
        }

        boolean finite() {
            return Double.isFinite(x)
                    && Double.isFinite(y)
                    && Double.isFinite(z);
        }
    }

    /**
     * ticks is a fractional time, and direction has length 1.0 because solve scales the WIND_SPEED
     * aim by 2/3.
     */
    record Solution(Vector direction, Vector target, double ticks) {
    }

    interface Paths {
        boolean pearlClear(Vector from, Vector to, int tick);
        /**
         * ticks is a double so solve can pass its fractional intercept time.
         */
        boolean windClear(Vector start, Vector end, double ticks);
    }

    private PearlCatchPlanner() {
    }

    static Vector nextPearlVelocity(Vector velocity) {
        return new Vector(
                velocity.x * DRAG,
                (velocity.y - GRAVITY) * DRAG,
                velocity.z * DRAG);
    }

    static Solution solve(
            Vector pearl,
            Vector pearlVelocity,
            Vector player,
            Vector playerVelocity,
            int guaranteedTicks,
            int horizon,
            Paths paths) {
        // guaranteedTicks is limited to 0 to 4 and horizon to 1 to 20; anything else, or a
        // non-finite vector, returns null.
        if (!pearl.finite()
                || !pearlVelocity.finite()
                || !player.finite()
                || !playerVelocity.finite()
                || guaranteedTicks < 0
                || guaranteedTicks > 4
                || horizon < 1
                || horizon > 20) {
            return null;
        }
        Vector currentPearl = pearl;
        Vector currentVelocity = pearlVelocity;
        for (int age = 0; age < guaranteedTicks; age++) {
            currentVelocity = nextPearlVelocity(currentVelocity);
            Vector next = currentPearl.add(currentVelocity);
            if (!paths.pearlClear(currentPearl, next, age)) return null;
            currentPearl = next;
        }
        for (int tick = 1; tick <= horizon; tick++) {
            currentVelocity = nextPearlVelocity(currentVelocity);
            Vector next = currentPearl.add(currentVelocity);
            // Within tick k the pearl is at currentPearl + currentVelocity * (t - (k - 1)), and
            // the projectile is at player + (aim + playerVelocity) * t with |aim| = WIND_SPEED.
            // Setting them equal gives |intercept + windRelative * t|² = WIND_SPEED² t², which
            // supplies a, b and c below.
            Vector intercept = currentPearl
                    .subtract(player)
                    .subtract(currentVelocity.multiply(tick - 1));
            Vector windRelative =
                    currentVelocity.subtract(playerVelocity);
            double a = windRelative.dot(windRelative)
                    - WIND_SPEED * WIND_SPEED;
            double b = 2.0 * intercept.dot(windRelative);
            double c = intercept.dot(intercept);
            for (double t : roots(a, b, c)) {
                if (!Double.isFinite(t)) continue;
                // Only times inside this tick's window count, and never earlier than 0.25; for
                // tick 1 the window is [0.25, 1].
                double low = Math.max(0.25, tick - 1);
                if (t < low - EPS || t > tick + EPS) continue;
                Vector end = currentPearl.add(
                        currentVelocity.multiply(t - (tick - 1)));
                // A blocked partial segment means the pearl cannot reach this intercept, so the
                // whole search fails rather than trying the other root.
                if (!paths.pearlClear(
                        currentPearl,
                        end,
                        guaranteedTicks + tick - 1)) {
                    return null;
                }
                Vector arrivalVelocity = end.subtract(player).multiply(1.0 / t);
                Vector aim = arrivalVelocity.subtract(playerVelocity);
                // This rechecks the aim speed after rounding, so a root that is numerically off is
                // skipped.
                if (Math.abs(aim.length() - WIND_SPEED) > 1.0e-6) continue;
                if (!paths.windClear(player, end, t)) continue;
                return new Solution(
                        aim.multiply(2.0 / 3.0),
                        end,
                        t);
            }
            if (!paths.pearlClear(
                    currentPearl,
                    next,
                    guaranteedTicks + tick - 1)) {
                return null;
            }
            currentPearl = next;
        }
        return null;
    }

    /**
     * Returns the real roots of a t² + b t + c, sorted ascending. When a is near zero it solves
     * the linear case, and when both a and b are near zero it returns none. A slightly negative
     * discriminant is clamped to a double root. The form q = -(b + sign(b)·√D) / 2 with roots q /
     * a and c / q avoids cancellation. For example a = 1, b = -3, c = 2 gives q = 2 and the roots
     * {1, 2}.
     */
    private static double[] roots(double a, double b, double c) {
        if (Math.abs(a) < EPS) {
            if (Math.abs(b) < EPS) return new double[] {};
            return new double[] {-c / b};
        }
        double discriminant = b * b - 4.0 * a * c;
        if (discriminant < -EPS) return new double[] {};
        double root = Math.sqrt(Math.max(0.0, discriminant));
        double q = -0.5 * (b + Math.copySign(root, b));
        if (Math.abs(q) < EPS) {
            return new double[] {-b / (2.0 * a)};
        }
        double first = q / a;
        double second = c / q;
        return first <= second
                ? new double[] {first, second}
                : new double[] {second, first};
    }
}
