package com.welvobex.core;

import com.welvobex.mixin.FireworkRocketEntityAccessor;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1671;
import net.minecraft.class_238;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class FireworkTracker {

    public static int lastFlightLevel = 0;

    private int    level      = 0;
    private long   boostStart = 0;
    private long   boostEnd   = 0;

    public void tick(class_746 player, class_638 world) {
        if (player == null || world == null) return;

        class_238 box = player.method_5829().method_1014(5.0);
        List<class_1671> rockets = world.method_8390(
                class_1671.class, box,
                e -> ((FireworkRocketEntityAccessor) e).getShooter() == player
                     && ((FireworkRocketEntityAccessor) e).getLifeTime() > 0);

        if (rockets.isEmpty()) return;

        FireworkRocketEntityAccessor acc = (FireworkRocketEntityAccessor) rockets.stream()
                .max(Comparator.comparingInt(e -> {
                    FireworkRocketEntityAccessor a = (FireworkRocketEntityAccessor) e;
                    return a.getLifeTime() - a.getLife();
                })).orElseThrow();

        int lifeTime = acc.getLifeTime();
        int remainingTicks = Math.max(0, lifeTime - acc.getLife());
        if (remainingTicks == 0) return;

        long now    = System.currentTimeMillis();
        long entityEnd = now + remainingTicks * 50L;

        if (now >= boostEnd) {
            boostEnd   = entityEnd;
            boostStart = entityEnd - lifeTime * 50L;
        } else if (entityEnd > boostEnd) {
            boostEnd = entityEnd;
        }

        level = lastFlightLevel > 0 ? lastFlightLevel : estimateLevel(lifeTime);
    }

    public void onFireworkUsed(int flightLevel) {
        long now = System.currentTimeMillis();
        level = Math.max(1, flightLevel);
        long dur = (10L * (level + 1) + 11L) * 50L;
        long end = now + dur;

        if (now >= boostEnd) {
            boostStart = now;
            boostEnd   = end;
        } else if (end > boostEnd) {
            boostEnd = end;
        }
    }

    private static int estimateLevel(int lifeTime) {
        int est = Math.round((lifeTime - 16f) / 10f);
        return Math.max(1, Math.min(3, est));
    }

    public boolean isActive()            { return System.currentTimeMillis() < boostEnd; }
    public int     getLevel()            { return level; }
    public float   getRemainingSeconds() { return Math.max(0, (boostEnd - System.currentTimeMillis()) / 1000f); }

    public float getProgress() {
        long total = boostEnd - boostStart;
        if (total <= 0) return 0f;
        long remaining = boostEnd - System.currentTimeMillis();
        return Math.max(0f, Math.min(1f, (float) remaining / total));
    }

    public void reset() {
        level      = 0;
        boostStart = 0;
        boostEnd   = 0;
    }
}
