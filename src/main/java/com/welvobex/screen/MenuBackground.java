/*
 * Paints a widget box: a translucent fill that is brighter when enabled, then four one-pixel
 * border strips inside the edges, lighter when hovered.
 */
package com.welvobex.screen;

import net.minecraft.class_332;

public final class MenuBackground
{
    private MenuBackground()
    {
    }

    public static void drawWidgetBackground(class_332 ctx, int x, int y, int width, int height, boolean enabled, boolean hovered)
    {
        int fill = enabled ? 0x90334C60 : 0x60213140;
        ctx.method_25294(x, y, x + width, y + height, fill);

        int border = hovered ? 0xB092D8E8 : 0x508DA7B7;
        // Top, bottom, left and right strips overlap at the corners.
        ctx.method_25294(x,             y,              x + width,      y + 1,          border);
        ctx.method_25294(x,             y + height - 1, x + width,      y + height,     border);
        ctx.method_25294(x,             y,              x + 1,          y + height,     border);
        ctx.method_25294(x + width - 1, y,              x + width,      y + height,     border);
    }
}
