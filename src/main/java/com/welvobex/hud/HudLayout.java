package com.welvobex.hud;

public final class HudLayout {
    private HudLayout() {}

    public record Bounds(int x, int y, int width, int height, float scale) {
        public boolean contains(double px, double py) {
            return px >= x && py >= y && px < x + width && py < y + height;
        }
    }

    public static Bounds place(int screenWidth, int screenHeight, int baseWidth, int baseHeight,
            HudPreferences preferences) {
        int sw = Math.max(1, screenWidth), sh = Math.max(1, screenHeight);
        float scale = Math.min(Math.clamp(preferences.scale, 50, 150) / 100f,
                Math.min((float) Math.max(1, sw - 12) / baseWidth,
                         (float) Math.max(1, sh - 12) / baseHeight));
        int width = Math.max(1, (int) Math.ceil(baseWidth * scale));
        int height = Math.max(1, (int) Math.ceil(baseHeight * scale));
        int marginX = Math.min(6, Math.max(0, (sw - width) / 2));
        int marginY = Math.min(6, Math.max(0, (sh - height) / 2));
        int x = Math.min(Math.max(marginX, sw - width - marginX), marginX
                + Math.round(Math.max(0, sw - marginX * 2) * Math.clamp(preferences.x, 0, 10000) / 10000f));
        int y = Math.min(Math.max(marginY, sh - height - marginY), marginY
                + Math.round(Math.max(0, sh - marginY * 2) * Math.clamp(preferences.y, 0, 10000) / 10000f));
        return new Bounds(x, y, width, height, scale);
    }

    public static int effectOffset(Bounds bounds, int screenWidth, int screenHeight, int effectSpace) {
        if (effectSpace <= 0 || bounds.x() + bounds.width() <= screenWidth / 2) return 0;
        int maximum = Math.max(0, screenHeight - bounds.height());
        return Math.max(0, Math.min(effectSpace, maximum) - bounds.y());
    }

    public static int normalizeDrag(double position, int screenSize, int size) {
        int margin = Math.min(6, Math.max(0, (screenSize - size) / 2));
        int range = screenSize - margin * 2;
        if (position >= screenSize - size - margin - 0.5) return 10000;
        return range <= 0 ? 0 : (int) Math.round(Math.clamp((position - margin) / range, 0, 1) * 10000);
    }
}
