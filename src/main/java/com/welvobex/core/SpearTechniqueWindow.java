package com.welvobex.core;

/** Resets and consumes the spear technique across grounding/world changes. */
final class SpearTechniqueWindow {
    private Object player;
    private Object world;
    private Object profile;
    private boolean consumed;

    void observe(Object player, Object world, Object profile,
                 boolean grounded, double verticalVelocity, double fallDistance) {
        if (this.player != player || this.world != world || this.profile != profile) {
            reset();
            this.player = player;
            this.world = world;
            this.profile = profile;
        }
        if (grounded || verticalVelocity > 0.25) consumed = false;
    }

    boolean available() {
        return !consumed;
    }

    boolean matches(Object player, Object world, Object profile) {
        return this.player == player && this.world == world && this.profile == profile;
    }

    void consume() {
        consumed = true;
    }

    void reset() {
        player = world = profile = null;
        consumed = false;
    }

    /** Requires a real descent rather than merely a non-upward vertical value. */
    static boolean descending(boolean grounded, boolean gliding, boolean restricted,
                              double verticalVelocity, double fallDistance) {
        return !grounded && !gliding && !restricted
                && Double.isFinite(verticalVelocity) && Double.isFinite(fallDistance)
                && verticalVelocity < -0.01 && fallDistance >= 0.0;
    }

    static boolean approaching(double eyeY, double targetBodyY,
                               double relativeVerticalVelocity, double velocityAlongAim) {
        return eyeY > targetBodyY && relativeVerticalVelocity < -0.01 && velocityAlongAim > 0.01;
    }

    /** Converts a sword's attack speed into preparation ticks, clamped to 4..24. */
    static int preparationTicks(double swordAttackSpeed) {
        double speed = Double.isFinite(swordAttackSpeed) && swordAttackSpeed > 0.0
                ? swordAttackSpeed : 1.6;
        return Math.min(24, Math.max(4, (int) Math.ceil(20.0 / speed) + 2));
    }

    /** Grounded targets are treated as having no downward velocity. */
    static double targetVerticalVelocity(boolean grounded, double velocity) {
        return grounded && velocity < 0.0 ? 0.0 : velocity;
    }

    static boolean canFinishCharge(float charge, double chargeTicks,
                                   double distance, double closingSpeed) {
        if (charge >= 1.0f) return true;
        if (!Double.isFinite(chargeTicks) || chargeTicks <= 0.0 || !Double.isFinite(distance)
                || !Double.isFinite(closingSpeed) || closingSpeed <= 0.01) return true;
        return (1.0f - Math.max(0.0f, charge)) * chargeTicks
                <= Math.max(0.0, distance + 0.3) / closingSpeed;
    }

    static boolean waitForSourceCharge(boolean preparedSword, float charge, double chargeTicks,
                                       double distance, double closingSpeed) {
        return !preparedSword && charge < 1.0f
                && canFinishCharge(charge, chargeTicks, distance, closingSpeed);
    }

    /** Predicted fall over the given ticks with entity gravity and drag, from the current downward velocity. */
    static double predictedDrop(double verticalVelocity, int ticks) {
        double drop = 0.0;
        double velocity = Math.min(0.0, verticalVelocity);
        for (int i = 0; i < ticks; i++) {
            drop -= velocity;
            velocity = (velocity - 0.08) * 0.98;
        }
        return drop;
    }
}
