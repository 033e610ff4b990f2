package com.welvobex.hud;

import com.welvobex.screen.HudStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class DamageNumbers {
    private static final int WATCH_TICKS = 20, MAX_TARGETS = 8, MAX_POPUPS = 20;
    private static final long LIFE = 900_000_000L;
    private static final Map<Integer, Watch> targets = new LinkedHashMap<>();
    private static final List<Popup> popups = new ArrayList<>();
    private static Object world;

    private static final class Watch {
        final class_1309 target;
        float health;
        int ticks = WATCH_TICKS;

        Watch(class_1309 target) {
            this.target = target;
            this.health = health(target);
        }
    }

    private record Popup(String label, int color, long born, float dx) {}

    private DamageNumbers() {}

    private static float health(class_1309 entity) {
        return entity.method_6032() + entity.method_6067();
    }

    private static void clear() { targets.clear(); popups.clear(); }

    public static void onAttack(class_1297 entity) {
        class_310 client = class_310.method_1551();
        if (!HudPreferences.get().damageNumbers || client.field_1724 == null
                || entity == client.field_1724 || !(entity instanceof class_1309 target)) return;
        if (world != client.field_1687) { clear(); world = client.field_1687; }
        Watch watch = targets.get(target.method_5628());
        if (watch != null && watch.target == target) { watch.ticks = WATCH_TICKS; return; }
        if (targets.size() >= MAX_TARGETS) targets.remove(targets.keySet().iterator().next());
        targets.put(target.method_5628(), new Watch(target));
    }

    public static void tick(class_310 client) {
        if (world != client.field_1687) { clear(); world = client.field_1687; }
        if (client.field_1687 == null || client.field_1724 == null
                || !client.field_1724.method_5805() || !HudPreferences.get().damageNumbers) { clear(); return; }
        long now = System.nanoTime();
        popups.removeIf(popup -> now - popup.born >= LIFE);
        var iterator = targets.values().iterator();
        while (iterator.hasNext()) {
            Watch watch = iterator.next();
            float current = health(watch.target), dealt = watch.health - current;
            if (dealt > 0.05f && Float.isFinite(dealt)) spawn(dealt, now);
            watch.health = current;
            if (--watch.ticks <= 0 || !watch.target.method_5805() || watch.target.method_31481()
                    || client.field_1687.method_8469(watch.target.method_5628()) != watch.target) iterator.remove();
        }
    }

    private static void spawn(float dealt, long now) {
        if (popups.size() >= MAX_POPUPS) popups.removeFirst();
        float rounded = Math.round(dealt * 10f) / 10f;
        String number = rounded == (int) rounded ? Integer.toString((int) rounded) : Float.toString(rounded);
        if (HudStyle.russian()) number = number.replace('.', ',');
        int tint = dealt >= 15f ? 0xFF7777 : dealt >= 8f ? 0xFFC477 : dealt >= 4f ? 0xFFE68B : 0xF3F7FA;
        popups.add(new Popup("-" + number, tint, now, ((popups.size() % 3) - 1) * 14));
    }

    public static void render(class_332 graphics) {
        class_310 client = class_310.method_1551();
        if (!HudPreferences.get().damageNumbers || client.field_1724 == null
                || !client.field_1724.method_5805() || client.field_1755 != null
                || client.field_1690.field_1842) return;
        long now = System.nanoTime();
        for (Popup popup : popups) {
            float progress = (now - popup.born) / (float) LIFE;
            if (progress < 0f || progress >= 1f) continue;
            float scale = 1.25f - progress * 0.15f;
            graphics.method_51448().pushMatrix();
            graphics.method_51448().translate(graphics.method_51421() / 2f + popup.dx,
                    graphics.method_51443() / 2f - 22f - progress * 26f);
            graphics.method_51448().scale(scale, scale);
            int alpha = Math.round((1f - progress) * 255f) << 24;
            HudStyle.text(graphics, popup.label, -15, 0, 0x3C, alpha | popup.color);
            graphics.method_51448().popMatrix();
        }
    }
}
