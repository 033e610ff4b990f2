/*
 * Shared drawing helpers for the HUD. Colours and language come from MenuAppearance and MenuLang.
 * Panels are drawn in finer units, and text is drawn at 0.7 scale with MenuMsdfFont, shortened
 * with an ellipsis to fit a width.
 */
package com.welvobex.screen;

import com.welvobex.hud.HudLayout;

public final class HudStyle {
    private HudStyle() {
    }

    public static int accent() {
        return MenuAppearance.get().palette().accent();
    }

    public static int background() {
        return MenuAppearance.get().palette().background();
    }

    public static boolean russian() {
        return MenuLang.isRu();
    }

    public static String s(String ru, String en) {
        return russian() ? ru : en;
    }

    /**
     * Divides the matrix by the value from method_4495 and multiplies the bounds by it, so x 10
     * with a value of 2 is drawn at 20.
     */
    public static void panel(net.minecraft.class_332 graphics, HudLayout.Bounds b, float fade, float opacity) {
        float pixels = net.minecraft.class_310.method_1551().method_22683().method_4495();
        graphics.method_51448().pushMatrix();
        graphics.method_51448().scale(1f / pixels, 1f / pixels);
        int x = Math.round(b.x() * pixels);
        int y = Math.round(b.y() * pixels);
        int w = Math.round(b.width() * pixels);
        int h = Math.round(b.height() * pixels);
        GlassSurface.drawHud(graphics, x, y, w, h, fade * opacity);
        MenuAppearance appearance = MenuAppearance.get();
        // Non-classic palettes get a tint whose alpha, 35 × fade × opacity (35 at full), goes in
        // the top byte over the appearance colour.
        if (!appearance.palette().id().equals("classic")) {
            ModuleMenuWidgets.round(graphics, x, y, w, h, 22, java.lang.Math.round(35f * fade * opacity) << 24 | appearance.color());
        }
        graphics.method_51448().popMatrix();
    }

    public static void text(net.minecraft.class_332 graphics, String value, int x, int y, int width, int color) {
        draw(graphics, fit(value, width), x, y, color);
    }

    public static void centeredText(net.minecraft.class_332 graphics, String value, int x, float centerY, int width, int color) {
        String s = fit(value, width);
        // Moves up by the 0.7-scaled ink centre, so the text is centred on centerY.
        draw(graphics, s, x, centerY - MenuMsdfFont.inkCenter(net.minecraft.class_2561.method_43470(s).method_30937()) * .7f, color);
    }

    // shortens the text with an ellipsis until it fits the given width
    private static String fit(String value, int width) {
        final float scale = .7f;
        String s = value;
        // Widths are multiplied by 0.7 to match draw. Code points are removed one at a time, so
        // surrogate pairs stay whole; if nothing fits, only the ellipsis remains.
        if (MenuMsdfFont.width(net.minecraft.class_2561.method_43470(s)) * scale > width) {
            int end = s.length();
            while (end > 0 && MenuMsdfFont.width(net.minecraft.class_2561.method_43470(s.substring(0, end) + "…")) * scale > width) {
                end = s.offsetByCodePoints(end, -1);
            }
            s = s.substring(0, end) + "…";
        }
        return s;
    }

    /**
     * Translates before scaling, so x and y stay unscaled while the glyphs shrink.
     */
    private static void draw(net.minecraft.class_332 graphics, String s, float x, float y, int color) {
        float scale = .7f;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51448().scale(scale, scale);
        MenuMsdfFont.draw(graphics, net.minecraft.class_2561.method_43470(s).method_30937(), 0.0f, 0.0f, color);
        graphics.method_51448().popMatrix();
    }
}
