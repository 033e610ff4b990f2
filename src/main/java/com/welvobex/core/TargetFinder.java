package com.welvobex.core;

import com.welvobex.config.ModConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_10255;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1688;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Locates the entity the player is looking at, ignoring entities behind
 * blocks when obstruction checks are enabled.
 */
public final class TargetFinder {
    private static final double MAX_RANGE = 6.0;

    private TargetFinder() {
    }

    public static class_1297 findTarget(class_746 player, class_638 world,
                                        ModConfig cfg) {
        return findTarget(player, world, cfg, MAX_RANGE);
    }

    public static class_1309 findSectorTarget(class_746 player, class_638 world,
                                              ModConfig cfg, double range,
                                              class_1297 preferred) {
        if (player == null || world == null || !cfg.attackSector) return null;
        if (preferred instanceof class_1309 living && sectorEligible(
                player, world, cfg, living, range)) return living;
        class_1309 best = null;
        double distance = Double.POSITIVE_INFINITY;
        double searchRange = Math.min(48.0, range);
        class_238 box = player.method_5829().method_1014(searchRange + 1.0);
        for (class_1297 entity : world.method_8333(player, box,
                e -> e instanceof class_1309 && isValidTarget(e, player, cfg))) {
            if (!sectorEligible(player, world, cfg, entity, range)) continue;
            double candidateDistance = entity.method_5829().method_49271(player.method_33571());
            if (candidateDistance < distance || (candidateDistance == distance
                    && best != null && entity.method_5628() < best.method_5628())) {
                best = (class_1309) entity;
                distance = candidateDistance;
            }
        }
        return best;
    }

    static boolean sectorEligible(class_746 player, class_638 world,
                                  ModConfig cfg, class_1297 target, double range) {
        if (player == null || world == null || !cfg.attackSector
                || !(target instanceof class_1309)
                || !isValidTarget(target, player, cfg)
                || target.method_31481()
                || world.method_8469(target.method_5628()) != target
                || !Double.isFinite(range) || range <= 0.0
                || target.method_5829().method_49271(player.method_33571()) > range * range) {
            return false;
        }
        class_243 flat = class_243.method_1030(0.0f, player.method_36454());
        class_243 center = target.method_5829().method_1005();
        if (!AttackSector.contains(flat.field_1352, flat.field_1350, center.field_1352 - player.method_23317(),
                center.field_1350 - player.method_23321(), cfg.attackSectorAngle)) return false;
        return !isObstructed(player, world, player.method_33571(),
                closestPoint(target, player.method_33571()));
    }

    static class_243 closestPoint(class_1297 target, class_243 eye) {
        class_238 b = target.method_5829();
        return new class_243(Math.max(b.field_1323, Math.min(b.field_1320, eye.field_1352)),
                Math.max(b.field_1322, Math.min(b.field_1325, eye.field_1351)),
                Math.max(b.field_1321, Math.min(b.field_1324, eye.field_1350)));
    }

    static class_1297 findTarget(class_746 player, class_638 world,
                                 ModConfig cfg, double preparationRange) {
        if (player == null || world == null) return null;
        double max = Double.isFinite(preparationRange)
                ? Math.max(MAX_RANGE, Math.min(48.0, preparationRange)) : MAX_RANGE;
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_243 end = eye.method_1019(look.method_1021(max));
        class_238 searchBox = player.method_5829()
                .method_18804(look.method_1021(max))
                .method_1009(1.0, 1.0, 1.0);

        List<class_1297> candidates = world.method_8333(
                player, searchBox, e -> isValidTarget(e, player, cfg));

        class_1297 best = null;
        double bestDist = max * max + 1.0;
        for (class_1297 e : candidates) {
            class_238 eb = e.method_5829().method_1014(e.method_5871());
            if (cfg.hitboxExpand && cfg.hitboxSize > 0 && e instanceof class_1309) {
                double w = cfg.hitboxSize / 100.0;
                eb = eb.method_1009(w, 0.0, w);
            }
            Optional<class_243> hit = raycastBox(eb, eye, end);
            if (hit.isEmpty()) continue;
            double dist = eye.method_1025(hit.get());
            if (dist >= bestDist) continue;
            if (cfg.checkObstruction && isObstructed(player, world, eye, hit.get())) {
                continue;
            }
            best = e;
            bestDist = dist;
        }
        return best;
    }

    private static boolean livingTarget(class_1297 e, class_746 p) {
        return e instanceof class_1309 && e != p && e.method_5805() && !e.method_7325();
    }

    /** Closest living entity within {@code range} by {@code filter}; no line
     *  of sight needed. */
    public static class_1309 nearestLiving(class_310 client,
                                           class_746 p, double range,
                                           ModConfig.TargetFilter filter) {
        if (client.field_1687 == null) return null;
        class_1309 best = null;
        double bestDist = range * range;
        for (class_1297 e : client.field_1687.method_18112()) {
            if (!livingTarget(e, p) || !matchesFilter(e, filter)) continue;
            double d = p.method_5858(e);
            if (d < bestDist) { bestDist = d; best = (class_1309) e; }
        }
        return best;
    }

    private static boolean matchesFilter(class_1297 e, ModConfig.TargetFilter filter) {
        boolean isPlayer = e instanceof class_1657;
        return switch (filter) {
            case PLAYERS -> isPlayer;
            case MOBS -> !isPlayer;
            case BOTH -> true;
        };
    }

    private static boolean isValidTarget(class_1297 e, class_1657 self, ModConfig cfg) {
        if (e == self || !e.method_5805() || e.method_7325()) return false;
        if (e instanceof class_1657) {
            return cfg.targetFilter != ModConfig.TargetFilter.MOBS;
        }
        if (e instanceof class_1309 || e instanceof class_10255
                || e instanceof class_1688) {
            return cfg.targetFilter != ModConfig.TargetFilter.PLAYERS;
        }
        return false;
    }

    static Optional<class_243> raycastBox(class_238 box, class_243 from, class_243 to) {
        if (box.method_1006(from)) return Optional.of(from);
        return box.method_992(from, to);
    }

    private static boolean isObstructed(class_1657 player, class_638 world,
                                        class_243 from, class_243 to) {
        class_3965 result = world.method_17742(new class_3959(
                from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));
        if (result.method_17783() == class_239.class_240.field_1333) {
            return false;
        }
        return result.method_17784().method_1025(from) + 1.0E-7 < to.method_1025(from);
    }
}
