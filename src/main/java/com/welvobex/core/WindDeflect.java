package com.welvobex.core;

import com.welvobex.config.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1684;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8956;

public final class WindDeflect {
    private record Tracked(class_8956 entity, WindDeflectAttempt attempt) {}

    private static final Map<UUID, Tracked> attempted = new HashMap<>();
    private static Object world;

    private WindDeflect() {}

    public static boolean tick(class_310 client) {
        if (!ConfigManager.get().windDeflect || !ProjectileDefense.available(client)) return false;
        if (world != client.field_1687) { reset(); world = client.field_1687; }
        class_746 player = client.field_1724;
        if (player.method_75202(player.method_6047(), 0)) return false;
        List<class_8956> winds = client.field_1687.method_8390(class_8956.class,
                player.method_5829().method_1014(player.method_55755() + 1.0), entity -> !entity.method_31481());
        attempted.entrySet().removeIf(entry -> entry.getValue().entity.method_31481());

        class_8956 target = null;
        double nearest = Double.POSITIVE_INFINITY;
        for (class_8956 wind : winds) {
            Tracked state = attempted.get(wind.method_5667());
            if (!ProjectileDefense.foreign(wind, player)
                    || state != null && !state.attempt.canTry(player.field_6012)
                    || !player.method_56094(wind, 0.0)) continue;
            class_243 point = wind.method_5829().method_1005();
            if (!ProjectileDefense.clear(client, player.method_33571(), point)) continue;
            double distance = player.method_33571().method_1025(point);
            if (distance < nearest) {
                target = wind;
                nearest = distance;
            }
        }
        if (target == null) return false;

        class_8956 chosen = target;
        Tracked tracked = attempted.computeIfAbsent(target.method_5667(),
                ignored -> new Tracked(chosen, new WindDeflectAttempt()));
        PearlCatchPlanner.Vector prior = tracked.attempt.direction();
        class_243 direction = prior == null ? awayFromPearls(client, target)
                : new class_243(prior.x(), prior.y(), prior.z());
        class_243 velocity = target.method_18798();
        float yaw = player.method_36454();
        float pitch = player.method_36455();
        try (var batch = ClientActionBatch.begin(client)) {
            // The view is restored and re-sent before the batch is closed.
            try {
                player.method_36456((float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350)));
                player.method_36457((float) -Math.toDegrees(Math.atan2(direction.field_1351,
                        Math.hypot(direction.field_1352, direction.field_1350))));
                client.method_1562().method_52787(new class_2828.class_2831(
                        player.method_36454(), player.method_36455(), player.method_24828(), player.field_5976));
                ProjectileDefense.internalAttack(true);
                client.field_1761.method_2918(player, target);
                player.method_6104(class_1268.field_5808);
                tracked.attempt.sent(player.field_6012, vector(direction), vector(velocity));
                ProjectileDefense.noteAction(client);
                return true;
            } finally {
                ProjectileDefense.internalAttack(false);
                player.method_36456(yaw);
                player.method_36457(pitch);
                client.method_1562().method_52787(new class_2828.class_2831(
                        yaw, pitch, player.method_24828(), player.field_5976));
            }
        }
    }

    public static void onServerVelocity(class_310 client, int id, class_243 velocity) {
        if (client.field_1687 == null || client.field_1687 != world) return;
        class_1297 entity = client.field_1687.method_8469(id);
        if (entity == null) return;
        Tracked tracked = attempted.get(entity.method_5667());
        if (tracked != null) tracked.attempt.observeServer(vector(velocity));
    }

    private static PearlCatchPlanner.Vector vector(class_243 value) {
        return new PearlCatchPlanner.Vector(value.field_1352, value.field_1351, value.field_1350);
    }

    private static class_243 awayFromPearls(class_310 client, class_8956 wind) {
        class_1684 nearest = null; double distance = 64.0;
        for (class_1684 pearl : client.field_1687.method_8390(class_1684.class,
                wind.method_5829().method_1014(8.0), entity -> !entity.method_31481())) {
            double candidate = pearl.method_5858(wind);
            if (candidate < distance) { distance = candidate; nearest = pearl; }
        }
        class_243 away = nearest == null ? wind.method_18798().method_1021(-1.0)
                : wind.method_73189().method_1020(nearest.method_73189());
        return away.method_1027() < 1.0E-8 ? new class_243(0, 1, 0) : away.method_1029();
    }

    public static void reset() { attempted.clear(); world = null; }
}
