package com.welvobex.core;

import com.welvobex.config.ModConfig;

import java.util.Optional;

import net.minecraft.class_12392;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/// Predicts which living target a spear preparation can reach.
final class SpearPreparationTarget {
    private SpearPreparationTarget() {}

    /// Returns the aimed target if it comes into reach, otherwise the nearest
    /// reachable target along the look ray, otherwise a target in the
    /// approach corridor.
    static class_1309 find(class_310 client, ModConfig cfg, class_1799 sword) {
        class_746 player = client.field_1724;
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        int lead = SpearTechniqueWindow.preparationTicks(sword.method_58695(
            class_9334.field_49636, class_9285.field_49326).method_57481(
                class_5134.field_23723, player.method_45326(class_5134.field_23723), class_1304.field_6173));
        // Zero reach means no usable spear is in the hotbar, so no target is returned.
        double reach = spearReach(client, cfg);
        if (reach <= 0.0) return null;
        // In manual mode, prefer the entity the player is aiming at.
        class_1297 aimed = TargetFinder.findTarget(player, client.field_1687, cfg);
        if (!AutomaticTargeting.enabled() && aimed instanceof class_1309 living
                && imminent(client, living, cfg, reach, lead)) return living;
        // The search range grows with the expected drop and forward movement.
        class_243 velocity = player.method_18798();
        // With a predicted drop of 10 while looking straight down and no forward motion, the range
        // is 16. It is capped at 48.
        double candidateRange = 6.0
            + (SpearTechniqueWindow.predictedDrop(velocity.field_1351, lead) * Math.max(0.0, -look.field_1351)
            + Math.max(0.0, (velocity.field_1352 * look.field_1352 + velocity.field_1350 * look.field_1350) * lead));
        candidateRange = Math.min(48.0, candidateRange);
        if (AutomaticTargeting.enabled()) {
            class_1309 sector = TargetFinder.findSectorTarget(
                player, client.field_1687, cfg, Math.min(48.0, candidateRange), null);
            return sector != null && imminent(client, sector, cfg, reach, lead)
                ? sector : null;
        }
        double range = Math.min(48.0, candidateRange);
        class_243 max = eye.method_1019(look.method_1021(range));
        class_238 search = player.method_5829().method_18804(look.method_1021(range)).method_1014(1.0);
        // Starting at range squared excludes hits beyond the search range. On equal distances the
        // earlier candidate is kept.
        class_1309 best = null; double bestDistance = range * range;
        for (class_1297 candidate : client.field_1687.method_8333(player, search, e ->
                e instanceof class_1309 entity && imminent(client, entity, cfg, reach, lead))) {
            // The box is grown by the candidate's margin before the ray test.
            class_238 hitBox = candidate.method_5829().method_1014(candidate.method_5871());
            Optional<class_243> hit = TargetFinder.raycastBox(hitBox, eye, max);
            if (hit.isEmpty()) continue;
            double distance = eye.method_1025(hit.get());
            // The block raycast runs only for hits that would improve the best distance.
            if (distance >= bestDistance || blocked(client, eye, hit.get())) continue;
            best = (class_1309) candidate; bestDistance = distance;
        }
        // The corridor fallback is reached only in manual mode.
        return best != null ? best : corridorTarget(client, cfg, lead, velocity);
    }

    static boolean valid(class_310 client, class_1297 target, ModConfig cfg) {
        if (!matches(client, target, cfg)) return false;
        // Require relative motion along the aim, or toward the target's
        // center in automatic mode.
        class_243 relative = client.field_1724.method_18798().method_1020(targetMovement(target));
        // In automatic mode, approach is measured against the unit vector from the eye to the
        // target center. Otherwise the look vector is used.
        class_243 approach = AutomaticTargeting.enabled()
            ? target.method_5829().method_1005().method_1020(client.field_1724.method_33571()).method_1029()
            : client.field_1724.method_5828(1.0F);
        return SpearTechniqueWindow.approaching(client.field_1724.method_23320(),
            target.method_5829().method_1005().field_1351, relative.field_1351, relative.method_1026(approach));
    }

    /// Fallback for targets off the look ray: accepts targets the player is
    /// falling toward and closing on, preferring the closest predicted approach.
    private static class_1309 corridorTarget(class_310 client, ModConfig cfg,
            int lead, class_243 velocity) {
        class_746 player = client.field_1724;
        // The corridor search uses the same spear reach as its radius.
        double range = spearReach(client, cfg);
        if (range <= 0.0) return null;
        class_243 eye = player.method_33571();
        class_243 forwardVector = class_243.method_1030(0.0F, player.method_36454());
        // The search box is shifted by the predicted movement over the lead ticks, then widened by
        // the reach.
        class_238 search = player.method_5829().method_1012(
            velocity.field_1352 * lead, -SpearTechniqueWindow.predictedDrop(velocity.field_1351, lead),
            velocity.field_1350 * lead).method_1014(range);
        class_1309 best = null; double bestApproach = range * range;
        for (class_1297 candidate : client.field_1687.method_8333(player, search,
                entity -> entity instanceof class_1309 living
                    && imminent(client, living, cfg, range, lead))) {
            class_238 box = candidate.method_5829();
            class_243 center = box.method_1005();
            class_243 relativeVelocity = velocity.method_1020(targetMovement(candidate));
            if (!SpearApproachCorridor.forwardClosing(vector(eye), vector(center), center.field_1351,
                    vector(forwardVector), vector(relativeVelocity))) continue;
            if (blocked(client, eye, center)) continue;
            double approach = SpearApproachCorridor.closestDistanceSquared(
                vector(eye), vector(velocity), bounds(box), vector(targetMovement(candidate)), lead);
            // Equal approaches replace the earlier candidate, so the later one wins. An infinite
            // approach never beats a finite bound.
            if (!(approach > bestApproach)) { bestApproach = approach; best = (class_1309) candidate; }
        }
        return best;
    }

    private static double spearReach(class_310 client, ModConfig cfg) {
        int preferred = cfg.activeProfile().spearSlot;
        // Index -1 checks the preferred slot first, then slots 0 to 8. The first stack carrying
        // both components decides the reach.
        for (int index = -1; index < 9; index++) {
            int slot = index < 0 ? preferred : index;
            if (slot < 0 || slot > 8) continue;
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            class_12392 weapon = stack.method_58694(class_9334.field_64680);
            if (weapon == null || !stack.method_57826(class_9334.field_63631)) continue;
            return weapon.method_76739(client.field_1724) + weapon.comp_5262();
        }
        return 0.0;
    }

    private static boolean imminent(class_310 client, class_1297 target, ModConfig cfg, double reach, int lead) {
        return valid(client, target, cfg)
            && CombatMovement.hasLineOfSight(client, target)
            && SpearApproachCorridor.closestDistanceSquared(
                vector(client.field_1724.method_33571()), vector(client.field_1724.method_18798()),
                bounds(target.method_5829()), vector(targetMovement(target)), lead)
                <= reach * reach;
    }

    private static SpearApproachCorridor.Bounds bounds(class_238 box) {
        return new SpearApproachCorridor.Bounds(box.field_1323, box.field_1322, box.field_1321,
            box.field_1320, box.field_1325, box.field_1324);
    }
    private static SpearApproachCorridor.Vector vector(class_243 vector) {
        return new SpearApproachCorridor.Vector(vector.field_1352, vector.field_1351, vector.field_1350);
    }
    /**
     * Only the vertical velocity is adjusted. The original vector is returned when it is
     * unchanged.
     */
    private static class_243 targetMovement(class_1297 target) {
        class_243 motion = target.method_18798();
        double y = SpearTechniqueWindow.targetVerticalVelocity(
            target.method_24828(), motion.field_1351);
        return y == motion.field_1351 ? motion : new class_243(motion.field_1352, y, motion.field_1350);
    }

    private static boolean matches(class_310 client, class_1297 target, ModConfig cfg) {
        // Self, dead, removed and flagged entities are rejected. So is any entity whose id no
        // longer resolves to the same instance in the world.
        if (!(target instanceof class_1309) || target == client.field_1724
            || !target.method_5805() || target.method_31481() || target.method_7325()
            || client.field_1687.method_8469(target.method_5628()) != target) return false;
        boolean player = target instanceof class_1657;
        // PLAYERS accepts only players and MOBS only non-players. Any other filter accepts both.
        return (cfg.targetFilter != ModConfig.TargetFilter.PLAYERS || player)
            && (cfg.targetFilter != ModConfig.TargetFilter.MOBS || !player);
    }

    private static boolean blocked(class_310 client, class_243 eye, class_243 point) {
        class_239 block = client.field_1687.method_17742(new class_3959(
            eye, point, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, client.field_1724));
        // The view counts as blocked only if a block hit lies strictly closer than the target
        // point. The 1e-7 margin keeps a hit at the point itself from counting.
        return block.method_17783() != class_239.class_240.field_1333
            && eye.method_1025(block.method_17784()) + 1.0e-7 < eye.method_1025(point);
    }
}
