package com.welvobex.screen;

import net.minecraft.class_332;

/**
 * Полупрозрачный фон виджетов в стиле YACL для собственных экранов.
 *
 * Цвета:
 *  - fill           -> 0x50000000 (неактивный 0x30000000)
 *  - border         -> 0x33FFFFFF
 *  - hovered border -> 0xFFFFFFFF
 */
public final class YaclTransparency {
    private YaclTransparency() {
    }

    public static void drawWidgetBackground(class_332 ctx, int x, int y, int width, int height,
                                            boolean enabled, boolean hovered) {
        // The alpha byte sets opacity: 0x50 is about 31 percent, and 0x30 is about 19 percent.
        int fill = enabled ? 0x50000000 : 0x30000000;
        ctx.method_25294(x, y, x + width, y + height, fill);

        int border = hovered ? 0xFFFFFFFF : 0x33FFFFFF;
        // Each edge is a 1-pixel strip inside the box, so the border adds no size. It is drawn
        // after the fill so it stays on top.
        ctx.method_25294(x,             y,              x + width,  y + 1, border); // top
        ctx.method_25294(x,             y + height - 1, x + width,  y + height, border); // bottom
        ctx.method_25294(x,             y,              x + 1,      y + height, border); // left
        ctx.method_25294(x + width - 1, y,              x + width,  y + height, border); // right
    }
}
