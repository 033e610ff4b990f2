// Stand-in for projectile helpers (Minecraft 1.21.11 ProjectileUtil), not the real game.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** The nearest entity (other than the caster) in the box whose bounding box the segment from min to max hits, within maxDistanceSq. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box,
                                          Predicate<class_1297> predicate, double maxDistanceSq) {
        class_3966 best = null;
        double bestDistance = maxDistanceSq;
        for (class_1297 candidate : entity.world.method_8333(entity, box, predicate)) {
            class_238 hitBox = candidate.method_5829().method_1014(candidate.method_5871());
            Optional<class_243> hit = hitBox.method_1006(min) ? Optional.of(min) : hitBox.method_992(min, max);
            if (hit.isEmpty()) continue;
            double distance = min.method_1025(hit.get());
            if (distance < bestDistance || best == null && distance <= bestDistance) {
                best = new class_3966(candidate, hit.get());
                bestDistance = distance;
            }
        }
        return best;
    }
}
