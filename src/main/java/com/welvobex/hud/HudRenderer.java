package com.welvobex.hud;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.FireworkTracker;
import com.welvobex.screen.HudEditorScreen;
import com.welvobex.screen.HudStyle;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class HudRenderer {
    public static final int WIDTH = 140;
    private static final class_1799 ROCKET = new class_1799(class_1802.field_8639);
    private static long lastFrame;
    private static float visibility;
    private static Object lastWorld;
    private static int timeTenth = -1;
    private static boolean timeRu;
    private static String timeLabel = "";
    private static final HudEffectMotion EFFECT_MOTION = new HudEffectMotion();
    private static Object effectWorld;

    private HudRenderer() {
    }

    public static void register() {
        HudPreferences.get();
        ClientTickEvents.END_CLIENT_TICK.register(DamageNumbers::tick);
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.STATUS_EFFECTS, class_2960.method_60655("welvobex", "compact_hud"),
                (context, tickCounter) -> {
                    render(context);
                    DamageNumbers.render(context);
                });
    }

    private static boolean rocket(boolean preview) {
        ModConfig c = ConfigManager.get();
        return c.activeCombatMode == ModConfig.CombatMode.ROCKET && c.rocketMaceEnabled;
    }

    private static boolean spear() {
        ModConfig c = ConfigManager.get();
        return c.activeCombatMode == ModConfig.CombatMode.SPEAR && c.activeProfile().spearComboEnabled;
    }

    private static int height(boolean preview) {
        return 25 + (HudPreferences.get().showBoost && rocket(preview) ? 25 : 0);
    }

    public static HudLayout.Bounds bounds(int sw, int sh, boolean preview) {
        HudPreferences p = HudPreferences.get();
        HudLayout.Bounds b = HudLayout.place(sw, sh, WIDTH, height(preview), p);
        class_310 mc = class_310.method_1551();
        int space = 0;
        if (p.reserveEffects && mc.field_1724 != null) {
            for (class_1293 effect : mc.field_1724.method_6026()) {
                if (effect.method_5592()) {
                    space = Math.max(space, effect.method_5579().comp_349().method_5573() ? 32 : 58);
                }
            }
        }
        int target = HudLayout.effectOffset(b, sw, sh, space);
        long now = System.nanoTime();
        if (effectWorld != mc.field_1687) {
            effectWorld = mc.field_1687;
            EFFECT_MOTION.reset(target, now);
        }
        int offset = Math.round(EFFECT_MOTION.sample(target, now));
        offset = Math.min(offset, Math.max(0, sh - b.height() - b.y()));
        return new HudLayout.Bounds(b.x(), b.y() + offset, b.width(), b.height(), b.scale());
    }

    public static boolean needsGlass() {
        class_310 mc = class_310.method_1551();
        return mc.field_1687 != null
                && mc.field_1724 != null
                && !mc.field_1690.field_1842
                && mc.field_1724.method_5805()
                && (HudPreferences.get().enabled || visibility > 0.015F);
    }

    public static void render(class_332 c) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            visibility = 0.0F;
            lastFrame = 0L;
            lastWorld = null;
            return;
        }
        if (mc.field_1755 instanceof HudEditorScreen) {
            return;
        }
        long now = System.nanoTime();
        if (lastWorld != mc.field_1687) {
            lastWorld = mc.field_1687;
            visibility = 0.0F;
            lastFrame = now;
        }
        float dt = lastFrame == 0L ? 0.0F : Math.min(0.1F, (now - lastFrame) / 1_000_000_000.0F);
        lastFrame = now;
        float target = HudPreferences.get().enabled && mc.field_1724.method_5805() ? 1.0F : 0.0F;
        visibility += (target - visibility) * (1.0F - (float) Math.exp(-dt * 16.0F));
        if (visibility < 0.015F) {
            return;
        }
        draw(c, bounds(c.method_51421(), c.method_51443(), false), false, visibility);
    }

    public static void preview(class_332 c, int sw, int sh) {
        draw(c, bounds(sw, sh, true), true, 1.0F);
    }

    private static void draw(class_332 c, HudLayout.Bounds b, boolean preview, float fade) {
        class_310 mc = class_310.method_1551();
        HudPreferences p = HudPreferences.get();
        HudStyle.panel(c, b, fade, p.opacity / 100F);
        c.method_51448().pushMatrix();
        c.method_51448().translate(b.x(), b.y());
        c.method_51448().scale(b.scale(), b.scale());
        height(preview);
        int accent = HudStyle.accent();
        int indicator = rocket(preview) || spear() ? accent : 0x8E9AA5;
        float pixels = mc.method_22683().method_4495() * b.scale();
        circle(c, 8, 9, 7, pixels, indicator, 0.15F * fade);
        circle(c, 9, 10, 5, pixels, indicator, fade);
        String title = rocket(preview)
                ? "Rocket Mace"
                : spear() ? "Spear Mace"
                        : HudStyle.s("Нет режима", "No active mode");
        HudStyle.centeredText(c, title, 21, 12.5F, WIDTH - 29, color(0xF3F7FA, fade));
        int y = 25;
        if (p.showBoost && rocket(preview)) {
            FireworkTracker tracker = ElytraMaceClient.CONTROLLER.getFireworkTracker();
            boolean active = preview || tracker.isActive();
            float progress = preview ? 0.68F : tracker.getProgress();
            line(c, 8, y - 2, WIDTH - 8, y - 1, color(0xFFFFFF, 0.11F * fade));
            if (fade > 0.5F) {
                c.method_51427(ROCKET, 7, y + 2);
            }
            String boost = active
                    ? HudStyle.s("Буст ", "Boost ") + (preview ? 2 : tracker.getLevel())
                    : HudStyle.s("Нет буста", "No boost");
            text(c, boost, 27, y + 1, WIDTH - 69, color(active ? 0xE3EEF6 : 0x91A1AE, fade));
            if (active) {
                int tenth = Math.max(0, Math.round((preview ? 1.4F : tracker.getRemainingSeconds()) * 10.0F));
                boolean ru = HudStyle.russian();
                if (tenth != timeTenth || ru != timeRu) {
                    timeTenth = tenth;
                    timeRu = ru;
                    timeLabel = (tenth / 10) + (ru ? "," : ".") + (tenth % 10) + (ru ? "с" : "s");
                }
                text(c, timeLabel, 105, y + 1, 30, color(accent, fade));
            }
            round(c, 27, y + 14, 105, 3, 1, color(0xFFFFFF, 0.12F * fade));
            int fill = Math.round(105.0F * Math.clamp(progress, 0.0F, 1.0F));
            if (active && fill > 0) {
                round(c, 27, y + 14, fill, 3, 1, color(accent, 0.95F * fade));
            }
        }
        c.method_51448().popMatrix();
    }

    private static void text(class_332 c, String value, int x, int y, int width, int color) {
        HudStyle.text(c, value, x, y, width, color);
    }

    private static int color(int rgb, float alpha) {
        return (Math.round(Math.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24) | (rgb & 0x00FFFFFF);
    }

    private static void line(class_332 c, int x1, int y1, int x2, int y2, int color) {
        c.method_25294(x1, y1, x2, y2, color);
    }

    private static void circle(class_332 c, int x, int y, int size, float pixels, int rgb, float alpha) {
        int n = Math.max(1, Math.round(size * pixels));
        float radius = n / 2.0F;
        c.method_51448().pushMatrix();
        c.method_51448().translate(x, y);
        c.method_51448().scale(1.0F / pixels, 1.0F / pixels);
        for (int py = 0; py < n; py++) {
            for (int px = 0; px < n; px++) {
                float dx = px + 0.5F - radius;
                float dy = py + 0.5F - radius;
                float coverage = Math.clamp(radius + 0.25F - (float) Math.hypot(dx, dy), 0.0F, 1.0F);
                if (coverage > 0.0F) {
                    c.method_25294(px, py, px + 1, py + 1, color(rgb, alpha * coverage));
                }
            }
        }
        c.method_51448().popMatrix();
    }

    private static void round(class_332 c, int x, int y, int w, int h, int radius, int color) {
        int r = Math.min(radius, Math.min(w, h) / 2);
        c.method_25294(x, y + r, x + w, y + h - r, color);
        for (int row = 0; row < r; row++) {
            int inset = (int) Math.ceil(r - Math.sqrt(r * r - Math.pow(r - row - 0.5, 2)));
            c.method_25294(x + inset, y + row, x + w - inset, y + row + 1, color);
            c.method_25294(x + inset, y + h - row - 1, x + w - inset, y + h - row, color);
        }
    }
}
