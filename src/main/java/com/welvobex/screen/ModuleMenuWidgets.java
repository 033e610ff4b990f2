/*
 * Paints the module menu's panels, rounded shapes, outlines, scaled text, tooltips and two input
 * widgets in window pixels. Every fill and text draw goes through fade, which multiplies alpha by
 * the shared static renderOpacity, so a screen can fade out everything drawn here by setting that
 * one field. The round, outline and alignedText helpers build on fill and text. The Action and
 * Field widgets are drawn with those same helpers. The Option/ButtonOption accessors let callers
 * treat both setting kinds alike.
 */
package com.welvobex.screen;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_6382;

/** Pixel-space painting and input widgets for the module menu. */
final class ModuleMenuWidgets {
    /**
     * Global alpha multiplier read by fade; it stays at 1 except while a screen sets it for the
     * length of a render call.
     */
    static float renderOpacity = 1.0f;

    /**
     * Scales only the top alpha byte and keeps RGB, e.g. BODY's alpha 0x98 (152) at opacity 0.5
     * becomes 76 (0x4C).
     */
    private static int fade(int color) {
        return (Math.round((color >>> 24) * renderOpacity) << 24) | (color & 0x00ffffff);
    }

    static void fill(class_332 graphics, int x1, int y1, int x2, int y2, int color) {
        // Skips drawing entirely once the shared opacity is near zero, so faded-out frames issue
        // no fill calls.
        if (renderOpacity > 0.001f) graphics.method_25294(x1, y1, x2, y2, fade(color));
    }

    static final int ACCENT = 0xff92d8e8;
    static final int BODY = 0x98213140;
    static final int TEXT = 0xFFFFFFFF;
    static final int ROW = 38;
    static final int HEADER = 48;
    static final int FONT_SCALE = 2;

    static class_2561 font(class_2561 text) { return text; }

    static List<class_5481> wrap(class_2561 text, int width) {
        return MenuMsdfFont.wrap(text, width);
    }

    /**
     * Pixel width at FONT_SCALE, rounded up so a layout built on it never ends up narrower than
     * the drawn text.
     */
    static int width(class_2561 text) { return (int) Math.ceil(MenuMsdfFont.width(text) * FONT_SCALE); }

    static void text(class_332 graphics, class_2561 text, int x, int y, int color) {
        color = fade(color);
        // Text whose faded alpha drops below 4 is not drawn at all.
        if ((color >>> 24) < 4) return;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        // Glyphs come out at twice the font's own size, so positions passed in are pixels and
        // MenuMsdfFont works in unscaled units.
        graphics.method_51448().scale(FONT_SCALE, FONT_SCALE);
        MenuMsdfFont.draw(graphics, text.method_30937(), 0, 0, color);
        graphics.method_51448().popMatrix();
    }

    static void text(class_332 graphics, class_5481 text, int x, int y, int color) {
        color = fade(color);
        if ((color >>> 24) < 4) return;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51448().scale(FONT_SCALE, FONT_SCALE);
        MenuMsdfFont.draw(graphics, text, 0, 0, color);
        graphics.method_51448().popMatrix();
    }

    static void fitText(class_332 graphics, class_2561 text, int x, int y, int maxWidth, float maxScale, int color) {
        // Shrinks to fit maxWidth but never grows past maxScale; max(1, …) keeps empty text from
        // dividing by zero. For example, a 200 px label with maxWidth 100 gets scale 0.5, on top
        // of the FONT_SCALE applied inside text.
        float scale = Math.min(maxScale, maxWidth / (float) Math.max(1, width(text)));
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51448().scale(scale, scale);
        text(graphics, text, 0, 0, color);
        graphics.method_51448().popMatrix();
    }

    static void center(
            class_332 graphics, class_2561 text, int x, int y, int color) {
        // Integer halving can shift odd-width text one pixel left.
        text(graphics, text, x - width(text) / 2, y, color);
    }

    static void round(class_332 graphics, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side so the top and bottom corner rows never
        // overlap.
        r = Math.min(r, Math.min(w, h) / 2);
        // The straight middle band is drawn first; the loop then adds r rows at each end, trimmed
        // to the circle.
        fill(graphics, x, y + r, x + w, y + h - r, color);
        for (int i = 0; i < r; i++) {
            // Inset comes from the circle equation at the row's centre (i + 0.5). With r = 4, row
            // 0 gives ceil(4 - sqrt(3.75)) = 3 and row 3 gives ceil(4 - sqrt(15.75)) = 1.
            int inset = (int) Math.ceil(r - Math.sqrt(r * r - (r - i - 0.5) * (r - i - 0.5)));
            fill(graphics, x + inset, y + i, x + w - inset, y + i + 1, color);
            fill(graphics, x + inset, y + h - i - 1, x + w - inset, y + h - i, color);
        }
    }

    static void panel(class_332 graphics, int x, int y, int w, int h) {
        // Five 0x06-alpha shadow layers, each i pixels larger on every side and shifted down by 3
        // - i, stack so the shadow is darkest near the panel and fades outward.
        for (int i = 5; i > 0; i--) round(graphics, x - i, y + 3 - i, w + i * 2, h + i * 2, 22 + i, 0x06000000);
        // When GlassSurface.draw returns false, the panel falls back to a flat border plus a body
        // inset by 1 px.
        if (!GlassSurface.draw(graphics, x, y, w, h)) {
            round(graphics, x, y, w, h, 22, 0x627b96a7);
            round(graphics, x + 1, y + 1, w - 2, h - 2, 21, 0xb020303e);
        }
        appearanceOverlay(graphics, x, y, w, h);
    }

    static void appearanceOverlay(class_332 graphics, int x, int y, int w, int h) {
        var appearance = MenuAppearance.get();
        // The "classic" palette draws no tint; any other palette gets a 14% overlay, i.e. alpha 14
        // * 255 / 100 = 35 (0x23) in front of appearance.color().
        int opacity = appearance.palette().id().equals("classic") ? 0 : 14;
        if (opacity > 0) round(graphics, x, y, w, h, 22, (opacity * 255 / 100) << 24 | appearance.color());
    }

    static int alpha(int rgb, float opacity) {
        // Opacity is clamped to 0..1 and truncated, e.g. 0.32 gives 81 (0x51), and any alpha
        // already in rgb is dropped.
        return ((int) (Math.clamp(opacity, 0f, 1f) * 255) << 24) | (rgb & 0x00ffffff);
    }

    static int accent() { return MenuAppearance.get().palette().accent(); }

    static void alignedText(
            class_332 g,
            class_2561 t,
            int x,
            int y,
            int w,
            int h,
            float maxScale,
            int color,
            boolean centered) {
        // Same fit rule as fitText. Passing this scale as fitText's maxScale makes it recompute
        // the same value, so the centering below matches what is drawn.
        float scale = Math.min(maxScale, w / (float) Math.max(1, width(t)));
        int tx = centered ? x + Math.round((w - width(t) * scale) / 2f) : x;
        // Centres vertically on one line's height at the chosen scale.
        int ty = y + Math.round((h - MenuMsdfFont.lineHeight() * FONT_SCALE * scale) / 2f);
        fitText(g, t, tx, ty, w, scale, color);
    }

    static void rowText(
            class_332 g, class_2561 t, int x, int y, int w, int h, int color) {
        float scale = 0.6f;
        // Single-line text that fits at 0.6 is vertically centred in the row; otherwise it wraps.
        if (width(t) * scale <= w) {
            alignedText(g, t, x, y, w, h, scale, color, false);
            return;
        }
        // The wrap width is converted back to font units. With w = 300 the wrap width is 300 / (2
        // * 0.6) = 250.
        var lines = wrap(t, (int) (w / (FONT_SCALE * scale)));
        // At most two lines are shown and the rest are dropped. The 20 px line pitch centres the
        // block, plus 2 px of downward nudge.
        int count = Math.min(2, lines.size());
        int lineHeight = 20;
        int yy = y + (h - count * lineHeight) / 2 + 2;
        for (int i = 0; i < count; i++) {
            g.method_51448().pushMatrix();
            g.method_51448().translate(x, yy + i * lineHeight);
            g.method_51448().scale(scale, scale);
            text(g, lines.get(i), 0, 0, color);
            g.method_51448().popMatrix();
        }
    }

    static void topTabs(class_332 g, int width, boolean appearance) {
        // The 252 px tab bar is centred; the 122 px highlight pill sits under the left label, or
        // under the right one when appearance is true.
        int x = width / 2 - 126;
        panel(g, x, 12, 252, 38);
        round(g, x + (appearance ? 128 : 2), 14, 122, 34, 17, alpha(accent(), 0.32f));
        alignedText(
                g,
                class_2561.method_43470(MenuLang.isRu() ? "Функции" : "Modules"),
                x + 8,
                14,
                110,
                34,
                0.6f,
                0xffffffff,
                true);
        alignedText(
                g,
                MenuLang.t("Внешний вид", "Appearance"),
                x + 134,
                14,
                110,
                34,
                0.6f,
                0xffffffff,
                true);
    }

    static void outline(class_332 g, int x, int y, int w, int h, int radius, int color) {
        for (int row = 0; row < h; row++) {
            // Distance from the nearer of the top and bottom rows, so both ends curve
            // symmetrically.
            int edge = Math.min(row, h - row - 1);
            int inset = 0;
            if (edge < radius)
                inset = (int) Math.ceil(radius - Math.sqrt(radius * radius - Math.pow(radius - edge - 0.5, 2)));
            // The first and last rows are solid spans; every other row sets only one pixel at each
            // side's inset, leaving the interior untouched.
            if (row == 0 || row == h - 1) fill(g, x + inset, y + row, x + w - inset, y + row + 1, color);
            else {
                fill(g, x + inset, y + row, x + inset + 1, y + row + 1, color);
                fill(g, x + w - inset - 1, y + row, x + w - inset, y + row + 1, color);
            }
        }
    }

    static void header(class_332 g, class_2561 t, int x, int y, int w, boolean folded) {
        alignedText(g, t, x + 19, y, w - 40, HEADER, 0.65f, 0xffffffff, false);
        // One-pixel divider along the header's bottom edge, inset 18 px on both sides.
        fill(g, x + 18, y + HEADER - 1, x + w - 18, y + HEADER, 0x22ffffff);
    }

    static class_2561 name(Object value) {
        // Anything that is not an Option is cast to ButtonOption, so other types throw
        // ClassCastException. The three accessors below follow the same rule.
        return value instanceof MenuSettings.Option<?> o ? o.name : ((MenuSettings.ButtonOption) value).name;
    }

    static MenuSettings.OptionDescription description(Object value) {
        return value instanceof MenuSettings.Option<?> o
                ? o.description
                : ((MenuSettings.ButtonOption) value).description;
    }

    static boolean nested(Object value) {
        return value instanceof MenuSettings.Option<?> o
                ? o.nested
                : ((MenuSettings.ButtonOption) value).nested;
    }

    static boolean available(Object value) {
        return value instanceof MenuSettings.Option<?> o
                ? o.available
                : ((MenuSettings.ButtonOption) value).available;
    }

    static boolean on(Object value) {
        // True only for an Option whose value is Boolean.TRUE, so buttons and null values read as
        // off.
        return value instanceof MenuSettings.Option<?> o && Boolean.TRUE.equals(o.value());
    }

    static class_2561 tooltip(Object value) {
        class_5250 text = class_2561.method_43473();
        for (var line : description(value).lines()) {
            // Blank description lines are skipped, and a newline goes in only once text is
            // non-empty, so there are no leading or doubled breaks.
            if (line.getString().isBlank()) continue;
            if (!text.getString().isBlank()) text.method_27693("\n");
            text.method_10852(line);
        }
        return text;
    }

    static void tooltip(
            class_332 g, class_2561 value, int mx, int my, int screenW, int screenH) {
        if (value.getString().isBlank()) return;
        // The wrap width is given in font units: at most 460 px, or the screen width minus a 20 px
        // margin, halved for FONT_SCALE.
        var lines = wrap(value, Math.min(460, screenW - 20) / FONT_SCALE);
        int w = 0;
        for (var line : lines) w = Math.max(w, (int) Math.ceil(MenuMsdfFont.width(line) * FONT_SCALE));
        int h = lines.size() * 23 + 8;
        // The box sits 12 px right of and 18 px below the cursor, clamped so it stays on screen
        // with at least a 4 px margin. Its 23 px line pitch matches the height computed above.
        int x = Math.max(4, Math.min(mx + 12, screenW - w - 12));
        int y = Math.max(4, Math.min(my + 18, screenH - h - 4));
        fill(g, x, y, x + w + 8, y + h, 0xee141414);
        for (var line : lines) {
            text(g, line, x + 4, y + 4, 0xffffffff);
            y += 23;
        }
    }

    static void toggle(MenuSettings.Option o) {
        // Unavailable options ignore the toggle; a null value becomes true because only TRUE flips
        // to false.
        if (o.available) o.set(!Boolean.TRUE.equals(o.value()));
    }

    /**
     * Clickable label or row whose two animated values, fill (hover/selection background) and bar
     * (selection strip), ease between 0 and 1 each frame.
     */
    static class Action extends class_339 {
        private final IntConsumer click;
        private final BooleanSupplier selected;
        private final boolean row;
        private float fill, bar;
        private long last;
        /**
         * Extra filter on mouse button numbers; clicks sets it and it defaults to allowing all.
         */
        private IntPredicate allowed = button -> true;

        protected boolean pointerInside(int mx, int my) {
            return mx >= method_46426()
                    && mx < method_46426() + method_25368()
                    && my >= method_46427()
                    && my < method_46427() + method_25364();
        }

        Action clicks(IntPredicate value) {
            allowed = value;
            return this;
        }

        Action(
                int x,
                int y,
                int w,
                int h,
                class_2561 name,
                boolean row,
                BooleanSupplier selected,
                IntConsumer click) {
            super(x, y, w, h, name);
            this.click = click;
            this.selected = selected;
            this.row = row;
            // Starts both animations at the current selection state so a selected row does not
            // animate in when the widget is created.
            fill = bar = selected.getAsBoolean() ? 1f : 0f;
        }

        @Override
        protected boolean method_25351(class_11910 input) {
            // Only buttons 0 and 1 count, and each must also pass the allowed filter.
            return (input.comp_4801() == 0 || input.comp_4801() == 1) && allowed.test(input.comp_4801());
        }

        @Override
        public void method_25348(class_11909 input, boolean twice) {
            // The button number is forwarded to click, so callers can tell button 0 from button 1.
            if (field_22763) click.accept(input.method_74245());
        }

        @Override
        public boolean method_25404(class_11908 input) {
            // While focused, key codes 257, 335 and 32 act as button 0; key code 262 acts as
            // button 1, but only if the filter permits it.
            if (field_22763 && method_25370()
                    && (input.comp_4795() == 257 || input.comp_4795() == 335 || input.comp_4795() == 32)) {
                click.accept(0);
                return true;
            }
            if (field_22763 && method_25370() && input.comp_4795() == 262 && allowed.test(1)) {
                click.accept(1);
                return true;
            }
            return super.method_25404(input);
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float delta) {
            boolean on = selected.getAsBoolean();
            long now = System.nanoTime();
            // The first frame has dt 0. Each step is capped at 0.1 s so a long pause between
            // frames cannot jump the animation.
            float dt = last == 0 ? 0 : (now - last) / 1_000_000_000f;
            last = now;
            // Rises at 4 per second while selected or hovered, reaching full in 0.25 s, and falls
            // at the same rate otherwise.
            fill =
                    Math.clamp(
                            fill + Math.min(dt, .1f) * 4 * (on || pointerInside(mx, my) ? 1 : -1),
                            0,
                            1);
            // The selection strip grows at 6 per second, taking about 0.17 s.
            bar = Math.clamp(bar + Math.min(dt, .1f) * 6 * (on ? 1 : -1), 0, 1);
            // Non-row actions are always drawn as a bordered button, brighter on hover; rows draw
            // a background only while fill is above zero.
            if (!row) {
                round(
                        g,
                        method_46426(),
                        method_46427(),
                        field_22758,
                        field_22759,
                        4,
                        pointerInside(mx, my) ? alpha(accent(), .28f) : alpha(accent(), .12f));
                round(
                        g,
                        method_46426() + 1,
                        method_46427() + 1,
                        field_22758 - 2,
                        field_22759 - 2,
                        3,
                        pointerInside(mx, my) ? 0x803e5b70 : 0x70304454);
            } else if (fill > 0) {
                // Background alpha scales with fill up to 65 (0x41).
                round(
                        g,
                        method_46426() + 2,
                        method_46427() + 1,
                        field_22758 - 4,
                        field_22759 - 2,
                        4,
                        ((int) (fill * 65) << 24) | 0x0093bdcf);
            }
            if (row && bar > 0) {
                // A 2 px accent strip on the left edge grows upward from the bottom as bar rises.
                fill(
                        g,
                        method_46426(),
                        method_46427() + (int) (field_22759 * (1 - bar)),
                        method_46426() + 2,
                        method_46427() + field_22759,
                        ACCENT);
            }
            // The "↶" label is painted as a pixel glyph from fills rather than drawn as text.
            if (method_25369().getString().equals("↶")) {
                int xx = method_46426() + field_22758 / 2, yy = method_46427() + field_22759 / 2;
                int color = field_22763 ? 0xFFFFFFFF : 0xFF777777;
                fill(g, xx - 5, yy - 5, xx + 6, yy - 3, color);
                fill(g, xx + 4, yy - 3, xx + 6, yy + 6, color);
                fill(g, xx - 5, yy + 4, xx + 4, yy + 6, color);
                fill(g, xx - 7, yy + 1, xx - 5, yy + 4, color);
                // Five stepped 1 px columns form the diagonal arrowhead.
                for (int n = 0; n < 5; n++) {
                    fill(g, xx - 8 + n, yy - 4 - n, xx - 7 + n, yy - 3 + n, color);
                }
            } else {
                // Labels get 10 px padding on each side, at most 0.6 scale, and a greyer colour
                // when field_22763 is false.
                alignedText(
                        g,
                        method_25369(),
                        method_46426() + 10,
                        method_46427(),
                        field_22758 - 20,
                        field_22759,
                        0.6f,
                        field_22763 ? 0xFFFFFFFF : 0xFFC8D2DC,
                        false);
            }
        }

        @Override
        protected void method_47399(class_6382 n) {
            method_37021(n);
        }
    }

    /**
     * Single-line text box, optionally with a drawn magnifier icon, that keeps its own horizontal
     * scroll offset and click-to-caret mapping in pixels.
     */
    static final class Field extends class_342 {
        private final boolean searchIcon;
        private class_2561 placeholder = class_2561.method_43473();
        /**
         * Last value passed to method_1884, kept so the render can shade the range between it and
         * the caret.
         */
        private int selection;

        private static int fieldWidth(String text) {
            // Width of a substring at the 0.6 scale the typed text is drawn with, so the caret,
            // clicks and highlight all measure the same way.
            return Math.round(width(class_2561.method_43470(text)) * 0.6f);
        }

        /**
         * Index of the first visible character; render moves it to keep the caret visible, and
         * clicks measure from it.
         */
        private int offset;

        Field(int x, int y, int w, class_2561 title) {
            this(x, y, w, title, true);
        }

        Field(int x, int y, int w, class_2561 title, boolean searchIcon) {
            super(class_310.method_1551().field_1772, x, y, w, 31, title);
            this.searchIcon = searchIcon;
            method_1858(false);
        }

        @Override
        public void method_47404(class_2561 text) {
            placeholder = text;
        }

        @Override
        public void method_1884(int n) {
            super.method_1884(n);
            selection = n;
        }

        @Override
        public void method_25348(class_11909 input, boolean twice) {
            int n = offset;
            String s = method_1882();
            // Walks right from the first visible character until the text up to n + 1 is as wide
            // as the click's distance past the text start (28 px with the icon, 12 px without).
            // For example, a click 30 px into the text stops at the first prefix at least 30 px
            // wide.
            while (n < s.length()
                    && fieldWidth(s.substring(offset, n + 1))
                            < input.comp_4798() - method_46426() - (searchIcon ? 28 : 12)) n++;
            method_1883(n, false);
        }

        @Override
        public void method_48579(class_332 g, int mx, int my, float d) {
            panel(g, method_46426(), method_46427(), field_22758, field_22759);
            round(
                    g,
                    method_46426() + 1,
                    method_46427() + 1,
                    field_22758 - 2,
                    field_22759 - 2,
                    Math.min(16, field_22759 / 2),
                    0x3a162331);
            outline(
                    g,
                    method_46426(),
                    method_46427(),
                    field_22758,
                    field_22759,
                    Math.min(17, field_22759 / 2),
                    method_25370() ? alpha(accent(), .85f) : 0x35d3e3eb);
            int iconX = method_46426() + 14, midY = method_46427() + field_22759 / 2;
            int ink = method_25370() ? accent() : 0xffcbd9e2;
            if (searchIcon) {
                outline(g, iconX - 4, midY - 5, 9, 9, 4, ink);
                for (int i = 0; i < 4; i++) round(g, iconX + 3 + i, midY + 2 + i, 2, 2, 1, ink);
            }
            String s = method_1882();
            // The caret index is clamped to the text length before it is used for substrings.
            int cursor = Math.min(method_1881(), s.length());
            offset = Math.min(offset, cursor);
            // If the text from offset to the caret is wider than the field minus 44 px, offset
            // moves right until it fits, so the caret stays inside the clip.
            while (offset < cursor && fieldWidth(s.substring(offset, cursor)) > field_22758 - 44)
                offset++;
            int textX = method_46426() + (searchIcon ? 28 : 12);
            // Drawing is clipped to the text area until method_44380 at the end, so scrolled-off
            // text is cut at the field edges.
            g.method_44379(textX, method_46427() + 3, method_46426() + field_22758 - 12, method_46427() + field_22759 - 3);
            if (method_25370() && selection != cursor) {
                // Both ends of the selection are clamped into [offset, length], and a ≤ b, so
                // substring calls cannot go out of range when the selection starts left of the
                // visible text.
                int a = Math.max(offset, Math.min(cursor, Math.min(selection, s.length())));
                int b = Math.max(a, Math.max(cursor, Math.min(selection, s.length())));
                fill(
                        g,
                        textX + fieldWidth(s.substring(offset, a)),
                        method_46427() + 5,
                        textX + fieldWidth(s.substring(offset, b)),
                        method_46427() + field_22759 - 5,
                        alpha(accent(), .35f));
            }
            alignedText(
                    g,
                    s.isEmpty() ? placeholder : class_2561.method_43470(s.substring(offset)),
                    textX,
                    method_46427(),
                    // Typed text keeps the 0.6 scale that the caret and clicks assume; the clip cuts it.
                    s.isEmpty() ? field_22758 - 40 : Integer.MAX_VALUE,
                    field_22759,
                    0.6f,
                    s.isEmpty() ? 0xbfd7e2e9 : field_22763 ? 0xffffffff : 0xff929da8,
                    false);
            // The caret blinks, showing for the first half of each second of wall-clock time.
            if (method_25370() && System.currentTimeMillis() % 1000 < 500) {
                int xx = textX + fieldWidth(s.substring(offset, cursor));
                fill(g, xx, midY - 7, xx + 1, midY + 7, 0xffffffff);
            }
            g.method_44380();
        }
    }
}
