/*
 * Provides an editor screen with a draggable settings panel for HUD preferences, and lets the user
 * drag the HUD preview itself. method_25426 builds the panel's toggles, sliders and buttons into
 * controls from the current scroll offset, then shifts them all with movePanel to the stored panel
 * position; scrolling runs it again. Left clicks in the top 52 pixels of the panel start moving
 * the panel. Clicks in the body go to the first control that accepts them, and that control
 * becomes the pointer for later drags and the release. Left clicks on the HUD bounds start a HUD
 * drag. Positions are written into the shared HudPreferences while dragging, and saved on each
 * release and in method_25432.
 */
package com.welvobex.screen;

import com.welvobex.hud.HudLayout;
import com.welvobex.hud.HudPreferences;
import com.welvobex.hud.HudRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public final class HudEditorScreen extends PixelMenuScreen {
    private final net.minecraft.class_437 parent;
    /**
     * Set while a left-button drag of the HUD preview is in progress; movingPanel does the same
     * for the panel header, and both are cleared on release.
     */
    private boolean dragging;
    private boolean movingPanel;
    /**
     * Offset of the grab point from the HUD bounds' origin, in pixel coordinates divided by
     * pixelScale, so the HUD does not jump to the cursor.
     */
    private double grabX;
    private double grabY;
    /**
     * Offset of the grab point from the panel's top-left corner, in pixel coordinates.
     */
    private double panelGrabX;
    private double panelGrabY;
    /**
     * Panel rectangle in pixel coordinates; h starts as a cap and is then set to the content
     * height, limited to the available space.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Content offset in pixels, kept within 0..maxScroll.
     */
    private int scroll;
    private int maxScroll;
    /**
     * Control that accepted the last body click; drags and the release are forwarded to it, and it
     * is cleared on release and on every rebuild.
     */
    private net.minecraft.class_339 pointer;
    private final List<net.minecraft.class_339> controls = new ArrayList<>();
    /**
     * Config passed to each InlineSettingWidget; its save action does nothing, so values persist
     * only through the HudPreferences.save calls here.
     */
    private final MenuSettings.MenuConfig settings = MenuSettings.MenuConfig.createBuilder().save(() -> {}).build();

    public HudEditorScreen(net.minecraft.class_437 parent) {
        super(net.minecraft.class_2561.method_43470("HUD"));
        this.parent = parent;
    }

    /**
     * Rebuilds every control at the default origin (12,12) and then moves them; each helper
     * returns the next y, 4 pixels below the previous control.
     */
    protected void method_25426() {
        usePixelSize();
        method_37067();
        controls.clear();
        HudPreferences p = HudPreferences.get();
        // For example, a field_22789 of 300 gives w = 276, leaving a 12 pixel margin on each side.
        w = Math.min(360, field_22789 - 24);
        h = Math.min(526, field_22790 - 24);
        x = 12;
        y = 12;
        pointer = null;
        // Content starts 58 pixels below the panel top, under the title and hint; subtracting
        // scroll shifts everything up.
        int yy = y + 58 - scroll;
        yy = toggle(yy, MenuLang.t("Показывать HUD", "Show HUD"), () -> p.enabled, v -> p.enabled = v);
        yy = toggle(yy, MenuLang.t("Буст фейерверка", "Firework boost"), () -> p.showBoost, v -> p.showBoost = v);
        yy = toggle(yy, MenuLang.t("Отступ для эффектов", "Avoid effect icons"), () -> p.reserveEffects, v -> p.reserveEffects = v);
        yy = slider(yy, MenuLang.t("Масштаб", "Scale"), () -> p.scale, v -> p.scale = v, 50, 150, 5, v -> net.minecraft.class_2561.method_43470(v + "%"));
        yy = slider(yy, MenuLang.t("Непрозрачность фона", "Background opacity"), () -> p.opacity, v -> p.opacity = v, 0, 100, 1, v -> net.minecraft.class_2561.method_43470(v + "%"));
        int bottom = yy + 8;
        // Reset restores the defaults, saves, and rebuilds so the widgets read the new values;
        // both buttons accept only button 0.
        controls.add(method_37063(new ModuleMenuWidgets.Action(x + 16, bottom, (w - 38) / 2, 33, MenuLang.t("Сбросить", "Reset"), false, () -> false, button -> {
            p.reset();
            HudPreferences.save();
            method_25426();
        }).clicks(button -> button == 0)));
        controls.add(method_37063(new ModuleMenuWidgets.Action(x + 22 + (w - 38) / 2, bottom, (w - 38) / 2, 33, MenuLang.t("Готово", "Done"), false, () -> false, button -> method_25419()).clicks(button -> button == 0)));
        // Adding scroll back gives the unscrolled height: bottom 400 with y 12 gives 433, so a
        // field_22790 of 300 makes h 276 and maxScroll 157.
        int contentHeight = bottom + 45 - y + scroll;
        h = Math.min(field_22790 - 24, contentHeight);
        maxScroll = Math.max(0, contentHeight - h);
        // A range that shrank (the window grew) lays the controls out again at the clamped offset.
        int clamped = Math.clamp(scroll, 0, maxScroll);
        if (clamped != scroll) { scroll = clamped; method_25426(); return; }
        y = Math.max(12, y);
        // editorX and editorY are fractions out of 10000 of the free space; with free width 100
        // and editorX 5000, x becomes 12 + 50 = 62.
        movePanel(12 + Math.round(Math.max(0, field_22789 - w - 24) * p.editorX / 10000f), 12 + Math.round(Math.max(0, field_22790 - h - 24) * p.editorY / 10000f));
    }

    /**
     * Clamps the origin so the panel keeps a 12 pixel margin, or sits at 12 when it does not fit.
     * Then it moves each control by the same delta, because controls hold absolute positions.
     */
    private void movePanel(int nx, int ny) {
        nx = Math.clamp(nx, 12, Math.max(12, field_22789 - w - 12));
        ny = Math.clamp(ny, 12, Math.max(12, field_22790 - h - 12));
        int dx = nx - x, dy = ny - y;
        for (net.minecraft.class_339 c : controls) {
            c.method_46421(c.method_46426() + dx);
            c.method_46419(c.method_46427() + dy);
        }
        x = nx;
        y = ny;
    }

    /**
     * Wraps a boolean getter and setter in a tick-box option, passing the current value, the
     * getter and the setter to binding.
     */
    private int toggle(int yy, net.minecraft.class_2561 title, BooleanSupplier get, java.util.function.Consumer<Boolean> set) {
        MenuSettings.Option<Boolean> o = MenuSettings.Option.<Boolean>createBuilder().name(title).binding(get.getAsBoolean(), get::getAsBoolean, set).controller(MenuSettings.TickBoxControllerBuilder::create).build();
        return control(yy, o);
    }

    /**
     * Does the same for integers, using a slider limited to min..max in steps of step, with labels
     * from format.
     */
    private int slider(int yy, net.minecraft.class_2561 title, IntSupplier get, IntConsumer set, int min, int max, int step, Function<Integer, net.minecraft.class_2561> format) {
        MenuSettings.Option<Integer> o = MenuSettings.Option.<Integer>createBuilder().name(title).binding(get.getAsInt(), get::getAsInt, set::accept).controller(v -> MenuSettings.IntegerSliderControllerBuilder.create(v).range(min, max).step(step).valueFormatter(format)).build();
        return control(yy, o);
    }

    /**
     * Places the widget at yy, indented 16 pixels and 32 narrower than the panel, adds it to
     * controls, and returns the y for the next one.
     */
    private int control(int yy, Object option) {
        InlineSettingWidget c = new InlineSettingWidget(x + 16, yy, w - 32, option, settings, this);
        controls.add(method_37063(c));
        return yy + c.method_25364() + 4;
    }

    @Override
    protected boolean clickPixels(net.minecraft.class_11909 click, boolean twice) {
        // Any click inside the panel is consumed, even on empty space, so it never reaches the HUD
        // behind it.
        if (click.comp_4798() >= x && click.comp_4798() < x + w && click.comp_4799() >= y && click.comp_4799() < y + h) {
            if (click.method_74245() == 0 && click.comp_4799() < y + 52) {
                movingPanel = true;
                panelGrabX = click.comp_4798() - x;
                panelGrabY = click.comp_4799() - y;
                return true;
            }
            // Only the clipped body that renderPixels draws (y+52 to y+h-6) takes clicks, so
            // scrolled-out controls cannot be hit; iterating a copy lets a handler rebuild
            // controls, as Reset does.
            if (click.comp_4799() >= y + 52 && click.comp_4799() < y + h - 6) {
                for (net.minecraft.class_339 c : List.copyOf(controls)) if (c.method_25402(click, twice)) {
                    pointer = c;
                    method_25395(c);
                    return true;
                }
            }
            return true;
        }
        // HUD bounds use pixel coordinates divided by pixelScale, so the click is converted before
        // the test.
        double scale = pixelScale();
        HudLayout.Bounds b = HudRenderer.bounds(field_22787.method_22683().method_4486(), field_22787.method_22683().method_4502(), true);
        if (click.method_74245() == 0 && b.contains(click.comp_4798() / scale, click.comp_4799() / scale)) {
            dragging = true;
            grabX = click.comp_4798() / scale - b.x();
            grabY = click.comp_4799() / scale - b.y();
            return true;
        }
        return false;
    }

    @Override
    protected boolean dragPixels(net.minecraft.class_11909 click, double dx, double dy) {
        if (movingPanel) {
            // Subtracting the grab offset keeps the same point of the panel under the cursor.
            movePanel((int) Math.round(click.comp_4798() - panelGrabX), (int) Math.round(click.comp_4799() - panelGrabY));
            HudPreferences p = HudPreferences.get();
            // panel position is stored as a fraction (0..10000) of the free screen space
            p.editorX = Math.round((x - 12) * 10000f / Math.max(1, field_22789 - w - 24));
            p.editorY = Math.round((y - 12) * 10000f / Math.max(1, field_22790 - h - 24));
            return true;
        }
        // Without a HUD drag, the drag goes to the pointer control if there is one.
        if (!dragging) return pointer != null && pointer.method_25403(click, dx, dy);
        HudPreferences p = HudPreferences.get();
        int sw = field_22787.method_22683().method_4486(), sh = field_22787.method_22683().method_4502();
        HudLayout.Bounds b = HudRenderer.bounds(sw, sh, true);
        // The new top-left, minus the grab offset, is passed with the screen size and HUD size to
        // HudLayout.normalizeDrag.
        p.x = HudLayout.normalizeDrag(click.comp_4798() / pixelScale() - grabX, sw, b.width());
        p.y = HudLayout.normalizeDrag(click.comp_4799() / pixelScale() - grabY, sh, b.height());
        return true;
    }

    @Override
    protected boolean releasePixels(net.minecraft.class_11909 click) {
        // Saves on every release, and forwards the release to the pointer only when neither drag
        // was active.
        boolean wasDragging = dragging || movingPanel;
        movingPanel = false;
        dragging = false;
        HudPreferences.save();
        if (wasDragging) return true;
        if (pointer != null) {
            pointer.method_25406(click);
            pointer = null;
            return true;
        }
        return false;
    }

    @Override
    protected boolean scrollPixels(double mx, double my, double horizontal, double vertical) {
        if (mx < x || mx >= x + w || my < y || my >= y + h) return false;
        // Each scroll step moves 36 pixels, so vertical 1 with scroll 50 gives 14; changes rebuild
        // the layout, because controls hold absolute positions.
        int next = Math.clamp(scroll - (int) Math.round(vertical * 36), 0, maxScroll);
        if (next != scroll) {
            scroll = next;
            method_25426();
        }
        return true;
    }

    @Override
    protected void renderPixels(net.minecraft.class_332 graphics, int mx, int my, float delta) {
        // The preview is drawn scaled by pixelScale, so its units match the bounds used for hit
        // testing.
        graphics.method_51448().pushMatrix(); graphics.method_51448().scale((float) pixelScale(), (float) pixelScale());
        HudRenderer.preview(graphics, field_22787.method_22683().method_4486(), field_22787.method_22683().method_4502()); graphics.method_51448().popMatrix();
        HudLayout.Bounds b = HudRenderer.bounds(field_22787.method_22683().method_4486(), field_22787.method_22683().method_4502(), true);
        // Bounds are converted back to pixel coordinates to draw a 3 pixel outline while the HUD
        // is hovered or dragged.
        int bx = (int)(b.x() * pixelScale()), by = (int)(b.y() * pixelScale()), bw = (int)(b.width() * pixelScale()), bh = (int)(b.height() * pixelScale());
        if (dragging || b.contains(mx / pixelScale(), my / pixelScale())) ModuleMenuWidgets.outline(graphics, bx - 3, by - 3, bw + 6, bh + 6, 10, ModuleMenuWidgets.alpha(ModuleMenuWidgets.accent(), 0.65f));
        ModuleMenuWidgets.panel(graphics, x, y, w, h);
        ModuleMenuWidgets.alignedText(graphics, net.minecraft.class_2561.method_43470("HUD"), x + 16, y + 10, w - 32, 26, .72f, -1, false);
        ModuleMenuWidgets.alignedText(graphics, MenuLang.t("Тяни HUD или заголовок окна", "Drag HUD or this window's title"), x + 16, y + 34, w - 32, 20, .48f, 0xFFBCCAD4, false);
        // This clip matches the body click area in clickPixels.
        graphics.method_44379(x + 8, y + 52, x + w - 8, y + h - 6);
        for (net.minecraft.class_339 control : controls) control.method_25394(graphics, mx, my, delta);
        graphics.method_44380();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        closeAnimated(() -> field_22787.method_1507(parent));
    }

    /**
     * Saves the preferences before delegating to the superclass.
     */
    @Override
    public void method_25432() {
        HudPreferences.save();
        super.method_25432();
    }
}
