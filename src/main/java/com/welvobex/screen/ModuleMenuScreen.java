/*
 * Shows each configuration category as a draggable, foldable, scrollable window of option rows.
 * Clicking a row can swap its window into a detail view with a key binding, inline settings, an
 * enable button and a wrapped description. The constructor groups options into rows once.
 * method_25426 sizes and places the windows from saved preferences. rebuild clears every child
 * widget and recreates each window's widgets through build, and it runs after almost every state
 * change: click, drag, scroll, search edit, bind. The input handlers share the dragging, pointer,
 * bindingWindow, query and openedSettings state, and window positions are saved as fractions of
 * free screen space by saveLayout.
 */
package com.welvobex.screen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;

import net.minecraft.class_1144;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public final class ModuleMenuScreen extends PixelMenuScreen {
    /**
     * Height of a window's title bar: folded windows shrink to it, clicks above y + HEADER count
     * as header clicks, and content starts 10 px below it.
     */
    private static final int HEADER = 48;
    private static final int PAD = 12;
    /**
     * Upper bound for a window's width. The lower bound 222 and the screen-based cap are applied
     * in method_25426.
     */
    private static final int CARD_WIDTH = 290;
    private static final int CARD_HEIGHT = 494;
    /**
     * Space between default columns; three gaps give the 84 used in the layout arithmetic for four
     * columns.
     */
    private static final int GAP = 28;

    /**
     * One listed entry. details holds the option itself at index 0, followed by any nested options
     * that came right after it in the same group.
     */
    static final class Row {
        final Object option;
        final List<Object> details = new ArrayList<>();
        String id;
        float enabledAnimation;
        float hoverAnimation;
        /**
         * nanoTime of this row's last draw; 0 means never drawn, so the first frame uses a time
         * step of 0.
         */
        long frameTime;

        Row(Object option) {
            this.option = option;
            details.add(option);
            // Starts at the final value so an already enabled row does not fade in when the screen
            // opens.
            enabledAnimation = ModuleMenuWidgets.on(option) ? 1f : 0f;
        }
    }

    /**
     * One panel per category. Coordinates are screen pixels, and a non-null selected switches the
     * panel from the row list to that row's detail view.
     */
    private static final class Window {
        final String id;
        final class_2561 title;
        final List<Row> rows = new ArrayList<>();
        final List<class_339> widgets = new ArrayList<>();
        int x;
        int y;
        int w;
        int h;
        int scroll;
        /**
         * Content height beyond the viewport, recomputed by build; scroll is kept within
         * 0..maxScroll.
         */
        int maxScroll;
        int descriptionY;
        int descriptionH;
        List<class_5481> descriptionLines = List.of();
        boolean folded;
        Row selected;
        /**
         * Horizontal offset in pixels applied to the content. It decays to 0 at 160 px per second
         * in renderPixels, and clicks into widgets are swallowed while it is above .5.
         */
        float slide;

        Window(String id, class_2561 title) {
            this.id = id;
            this.title = title;
        }

        /**
         * Half-open rectangle test using the current h, so a folded window only catches its header
         * strip.
         */
        boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    private final class_437 parent;
    private final MenuSettings.MenuConfig model;
    private final List<Window> windows = new ArrayList<>();
    private final ModuleMenuPreferences preferences = ModuleMenuPreferences.load();
    private ModuleMenuWidgets.Field search;
    private String query = "";
    private boolean searching;
    /**
     * Windows in the order their detail views were opened, newest last; Escape closes from the
     * end.
     */
    private final Deque<Window> openedSettings = new ArrayDeque<>();
    /**
     * Removing before adding keeps each window in the deque at most once and moves it to the
     * newest position.
     */
    private void remember(Window w) {
        openedSettings.remove(w);
        openedSettings.addLast(w);
    }
    /**
     * Window being moved by a header drag; dragX/dragY hold the grab offset inside it.
     */
    private Window dragging;
    private Window bindingWindow;
    /**
     * Widget that accepted the last press; it receives the following drag and release events.
     */
    private class_339 pointer;
    private String bindError;
    private int dragX;
    private int dragY;
    /**
     * Screen size at the last layout pass. Positions are recomputed only when the size changes, so
     * other re-inits keep dragged positions.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Set by any nonzero drag step; a header press released with moved still false toggles folding
     * instead.
     */
    private boolean moved;
    private long animationTime;

    ModuleMenuScreen(class_437 parent, MenuSettings.MenuConfig model) {
        super(model.title);
        this.parent = parent;
        this.model = model;
        // Window ids are built from the category index, so saved positions follow category order
        // rather than names.
        for (int i = 0; i < model.categories.size(); i++) {
            MenuSettings.ConfigCategory cat = model.categories.get(i);
            Window win = new Window("combatant-columns-" + i, cat.name);
            for (MenuSettings.OptionGroup group : cat.groups) {
                Row previous = null;
                for (Object o : group.options) {
                    // A nested option is attached to the row before it. previous resets per group,
                    // so a nested option that opens a group becomes its own row.
                    if (ModuleMenuWidgets.nested(o) && previous != null) {
                        previous.details.add(o);
                        continue;
                    }
                    previous = new Row(o);
                    // Binding id built from the category's display string and the option; build
                    // and finishBind look bindings up by it.
                    previous.id = ModuleBindings.id(cat.name.getString(), o);
                    win.rows.add(previous);
                }
            }
            windows.add(win);
        }
    }

    @Override
    protected void method_25426() {
        usePixelSize();
        if (lastWidth != field_22789 || lastHeight != field_22790) {
            // Width per column when four columns, 80 px of margin and 84 px of gaps share the
            // screen: a width of 1280 gives (1280 - 164) / 4 = 279. It never goes below 140.
            int availableWidth = Math.max(140, (field_22789 - 80 - 84) / 4);
            // Widest row label at the .6 text scale plus 44 px of padding; 222 when there are no
            // rows.
            int longest = windows.stream().flatMap(w -> w.rows.stream())
                    .mapToInt(row -> (int) Math.ceil(ModuleMenuWidgets.width(ModuleMenuWidgets.name(row.option)) * .6f) + 44)
                    .max().orElse(222);
            // Label width is forced into 222..290 and then capped by the screen share. A label
            // needing 150 gives 222, and with 279 available that stays 222.
            int pw = Math.min(availableWidth, Math.clamp(longest, 222, CARD_WIDTH));
            int ph = Math.min(CARD_HEIGHT, field_22790 - 160);
            // Left edge that centers a default row of four columns: 4 * 222 + 84 = 972, so at
            // width 1280 left is 154.
            int left = (field_22789 - (pw * 4 + 84)) / 2;
            int yy = Math.max(45, (field_22790 - ph) / 2);
            for (int i = 0; i < windows.size(); i++) {
                Window w = windows.get(i);
                w.w = pw;
                w.h = ph;
                ModuleMenuPreferences.Position pos = preferences.windows.get(w.id);
                // Saved x is a fraction of the free width. 0.5 with width 1280 and pw 222 gives
                // 529, then clampX bounds it.
                w.x = ModuleMenuLayout.clampX(pos == null ? left + i * (pw + GAP) : (int)(pos.x * (field_22789 - pw)), field_22789, pw);
                // Saved y is a fraction of the height minus the header, clamped so the window
                // keeps at least 50 px below it, and never above 4.
                w.y = Math.clamp(pos == null ? yy : (int)(pos.y * (field_22790 - HEADER)), 4, Math.max(4, field_22790 - ph - 50));
                w.folded = pos != null && pos.folded;
            }
            // Pairs are compared with a 10 px horizontal margin and none vertically. Every window
            // is tested at full height, since h was just set to ph.
            boolean overlaps = false;
            for (int i = 0; i < windows.size(); i++) {
                for (int j = i + 1; j < windows.size(); j++) {
                    Window first = windows.get(i);
                    Window second = windows.get(j);
                    if (first.x < second.x + second.w + 10
                            && first.x + first.w + 10 > second.x
                            && first.y < second.y + second.h
                            && first.y + first.h > second.y) {
                        overlaps = true;
                    }
                }
            }
            // If any pair overlaps, all windows fall back to the default row. Stored preferences
            // change only at the next saveLayout.
            if (overlaps) {
                for (int i = 0; i < windows.size(); i++) {
                    windows.get(i).x = left + i * (pw + GAP);
                    windows.get(i).y = yy;
                }
            }
            lastWidth = field_22789;
            lastHeight = field_22790;
        }
        // Runs on every init, not only after a size change, because rebuild also removes the
        // previous children.
        rebuild();
    }

    /**
     * For boolean options and buttons that do not open a screen, the row's own entry is dropped:
     * the enable button or the click itself handles it. Other rows list themselves as their first
     * setting. The result is a subList view of details.
     */
    private static List<Object> settings(Row row) {
        if (row.option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean) {
            return row.details.subList(1, row.details.size());
        }
        if (row.option instanceof MenuSettings.ButtonOption b && !b.opensScreen) {
            return row.details.subList(1, row.details.size());
        }
        return row.details;
    }

    /**
     * Case-insensitive substring match on every entry in details, so a row stays listed when only
     * a nested setting's name matches. A blank query returns the row list itself.
     */
    private List<Row> visible(Window w) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() ? w.rows : w.rows.stream().filter(r -> r.details.stream()
                .anyMatch(o -> ModuleMenuWidgets.name(o).getString().toLowerCase(Locale.ROOT).contains(q))).toList();
    }

    /**
     * Every window's widgets are dropped and recreated, so widget positions always follow the
     * current x, y and scroll.
     */
    private void rebuild() {
        method_37067();
        for (Window w : windows) build(w);
        if (searching) {
            // Search field sits 12 px under the lowest window bottom, but at most 44 px above the
            // screen bottom.
            int yy = Math.min(field_22790 - 44, windows.stream()
                    .mapToInt(w -> w.y + w.h).max().orElse(field_22790 - 80) + 12);
            search = new ModuleMenuWidgets.Field((field_22789 - 280) / 2, yy, 280,
                    MenuLang.t("Поиск", "Search"));
            search.method_53533(36);
            search.method_47404(MenuLang.t("Поиск функций...", "Search modules..."));
            // Text is filled in before the change listener is attached, so restoring the query
            // does not trigger another rebuild.
            search.method_1852(query);
            search.method_1880(100);
            search.method_1863(value -> {
                if (!value.equals(query)) {
                    query = value;
                    // Cursor is read from the field that was just edited. After rebuild, search
                    // points at a new field, so focus and cursor are moved onto that one.
                    int cursor = search.method_1881();
                    // Scroll is reset because filtering can shrink each window's content below its
                    // old offset.
                    for (Window w : windows) w.scroll = 0;
                    rebuild();
                    method_25395(search);
                    search.method_1883(cursor, false);
                }
            });
            method_37063(search);
        }
    }

    /**
     * Full-width label button inset 4 px more than rows. It is added both as a screen child and to
     * the window's list, which clickPixels walks.
     */
    private ModuleMenuWidgets.Action action(Window w, int yy, int hh, class_2561 label, IntConsumer click) {
        ModuleMenuWidgets.Action actionWidget = new ModuleMenuWidgets.Action(
                w.x + PAD + 4, yy, w.w - PAD * 2 - 8, hh, label, false, () -> false, click);
        w.widgets.add(method_37063(actionWidget));
        return actionWidget;
    }

    /**
     * Rows whose scaled label is wider than the window minus 42 px get 50 px instead of 38. build
     * uses this both for the total height and for placement, so the two agree.
     */
    private static int rowHeight(Window w, Row row) {
        return ModuleMenuWidgets.width(ModuleMenuWidgets.name(row.option)) * .6f > w.w - 42 ? 50 : 38;
    }

    private void build(Window w) {
        w.widgets.clear();
        // Full height is recomputed so unfolding restores it; folded windows get no widgets at
        // all.
        int ph = Math.min(CARD_HEIGHT, field_22790 - 160);
        w.h = w.folded ? HEADER : ph;
        if (w.folded) return;
        int start = w.y + HEADER + 10;
        w.descriptionLines = List.of();
        w.descriptionH = 0;
        int total;
        if (w.selected == null) {
            total = visible(w).stream().mapToInt(row -> rowHeight(w, row)).sum();
        } else {
            // Detail height is 38 for the title, 70 for the bind block, the inline settings' own
            // heights, and 42 for the enable button of boolean options.
            total = 38
                    + (ModuleBindings.bindable(w.selected.option) ? 70 : 0)
                    + settings(w.selected).stream().mapToInt(o -> InlineSettingWidget.height(o, w.w - 32)).sum()
                    + (w.selected.option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean ? 38 + 4 : 0);
            class_2561 help = ModuleMenuWidgets.tooltip(w.selected.option);
            if (!help.getString().isBlank()) {
                w.descriptionLines = ModuleMenuWidgets.wrap(help, Math.max(1, (int)((w.w - 56) / 1.08f)));
                w.descriptionY = start + total + 14;
                // Description box is 34 px of heading, 18 px per wrapped line and 12 px of
                // padding: 3 lines give 100, adding 14 + 100 + 8 = 122 to total.
                w.descriptionH = 34 + w.descriptionLines.size() * 18 + 12;
                total += 14 + w.descriptionH + 8;
            }
        }
        // Viewport is the height minus header minus 24. With h 494 that is 422, so a total of 600
        // allows scrolling by 178.
        w.maxScroll = Math.max(0, total - (w.h - HEADER - 24));
        // Re-clamped because the content may have shrunk since the offset was set.
        w.scroll = Math.clamp(w.scroll, 0, w.maxScroll);
        int yy = start - w.scroll;
        if (w.selected == null) {
            for (Row row : visible(w)) {
                int rh = rowHeight(w, row);
                // Only rows that fit entirely inside the viewport get a widget; partly visible
                // ones are skipped, but yy still advances.
                if (yy >= start && yy + rh <= w.y + w.h - 10) {
                    ModuleMenuWidgets.Action rowAction = new ModuleMenuWidgets.Action(w.x + PAD, yy, w.w - PAD * 2, rh,
                            ModuleMenuWidgets.name(row.option), true, () -> ModuleMenuWidgets.on(row.option),
                            button -> activate(w, row, button)) {
                        // Custom drawing eases toward the target with exponential smoothing. The
                        // step is capped at .1 s, so after a stall enabledAnimation covers at most
                        // 1 - e^-1.2 ≈ 70% of the gap, and hover about 75%.
                        @Override
                        protected void method_48579(class_332 graphics, int mx, int my, float d) {
                            long now = System.nanoTime();
                            float dt = row.frameTime == 0 ? 0 : Math.min(.1f, (now - row.frameTime) / 1_000_000_000f);
                            row.frameTime = now;
                            row.enabledAnimation += ((ModuleMenuWidgets.on(row.option) ? 1f : 0f) - row.enabledAnimation)
                                    * (1 - (float) Math.exp(-dt * 12));
                            row.hoverAnimation += ((pointerInside(mx, my) ? 1f : 0f) - row.hoverAnimation)
                                    * (1 - (float) Math.exp(-dt * 14));
                            float enabled = row.enabledAnimation;
                            float hover = row.hoverAnimation;
                            // The hover, enabled fill and outline are layered; each layer is
                            // skipped when its animation is near zero.
                            int rx = method_46426();
                            int ry = method_46427() + 2;
                            int hh = method_25364() - 4;
                            int color = ModuleMenuWidgets.accent();
                            if (hover > .01f) {
                                ModuleMenuWidgets.round(graphics, rx, ry, method_25368(), hh, 8,
                                        ModuleMenuWidgets.alpha(color, hover * .17f));
                                ModuleMenuWidgets.round(graphics, rx + 1, ry + 5, 2, hh - 10, 1,
                                        ModuleMenuWidgets.alpha(color, hover * .8f));
                            }
                            if (enabled > .005f) {
                                ModuleMenuWidgets.round(graphics, rx, ry, method_25368(), hh, 8,
                                        ModuleMenuWidgets.alpha(color, enabled * .18f));
                                ModuleMenuWidgets.outline(graphics, rx, ry, method_25368(), hh, 8,
                                        ModuleMenuWidgets.alpha(color, enabled * .9f));
                            }
                            ModuleMenuWidgets.rowText(graphics, ModuleMenuWidgets.name(row.option), rx + 9, method_46427(),
                                    method_25368() - 18, method_25364(), ModuleMenuWidgets.available(row.option)
                                    ? 0xffffffff : 0xff94a4af);
                        }

                        // Left empty so row clicks play no sound.
                        @Override
                        public void method_25354(class_1144 sound) {}
                    };
                    rowAction.field_22763 = ModuleMenuWidgets.available(row.option);
                    w.widgets.add(method_37063(rowAction));
                }
                yy += rh;
            }
        } else {
            Row row = w.selected;
            // Disabled title button naming the selected option, shown at the top of the detail
            // view.
            if (yy >= start && yy + 31 <= w.y + w.h - 10) {
                action(w, yy, 31, ModuleMenuWidgets.name(row.option), click -> {}).field_22763 = false;
            }
            yy += 38;
            if (ModuleBindings.bindable(row.option)) {
                if (yy >= start && yy + 31 <= w.y + w.h - 10) {
                    // Shows a prompt while this window awaits a key. Otherwise it shows a prefix
                    // chosen by whether the option has a bindAction, followed by the current key
                    // label.
                    class_2561 label = class_2561.method_43470(bindingWindow == w ? MenuLang.s("Нажмите клавишу", "Press a key")
                            : (row.option instanceof MenuSettings.Option<?> o && o.bindAction != null
                                    ? MenuLang.s("Бинд использования: ", "Use key: ")
                                    : MenuLang.s("Клавиша: ", "Key: ")) + ModuleBindings.label(row.id));
                    action(w, yy, 31, label, click -> {
                        bindingWindow = w;
                        bindError = null;
                        rebuild();
                    }).clicks(click -> click == 0);
                }
                // 70 px reserved: the 31 px button plus the hint line that renderPixels draws 37
                // px below the button's top.
                yy += 70;
            }
            for (Object option : settings(row)) {
                int hh = InlineSettingWidget.height(option, w.w - 32);
                if (yy >= start && yy + hh <= w.y + w.h - 10) {
                    InlineSettingWidget widget = new InlineSettingWidget(
                            w.x + PAD + 4, yy, w.w - PAD * 2 - 8, option, model, this);
                    widget.field_22763 = ModuleMenuWidgets.available(option);
                    w.widgets.add(method_37063(widget));
                }
                yy += hh;
            }
            // Enable button follows the settings, matching the 38 + 4 px counted in total.
            if (yy >= start && yy + 31 <= w.y + w.h - 10
                    && row.option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean) {
                action(w, yy, 31, ModuleMenuWidgets.on(o)
                        ? MenuLang.t("Включено", "Enabled")
                        : MenuLang.t("Выключено", "Disabled"), click -> {
                    // Saves immediately and rebuilds so the Enabled/Disabled label updates.
                    ModuleMenuWidgets.toggle(o);
                    model.save.run();
                    rebuild();
                }).clicks(click -> click == 0);
            }
        }
    }

    /**
     * Opening marks the window as most recent for Escape and slides the content in from 28 px. It
     * also cancels any pending bind so the next key is not taken as a binding.
     */
    private void openSettings(Window w, Row row) {
        w.selected = row;
        remember(w);
        w.scroll = 0;
        w.slide = 28;
        bindingWindow = null;
        bindError = null;
        rebuild();
    }

    private void activate(Window w, Row row, int button) {
        // Button 1 opens an option's own settings screen after saving, or this window's detail
        // view when there is none.
        if (button == 1) {
            if (row.option instanceof MenuSettings.Option<?> o && o.settingsScreen != null) {
                model.save.run();
                o.settingsScreen.accept(this);
            } else openSettings(w, row);
            return;
        }
        if (row.option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean) {
            ModuleMenuWidgets.toggle(o);
            model.save.run();
        } else if (row.option instanceof MenuSettings.ButtonOption b) {
            if (!b.opensScreen && row.details.size() > 1) {
                openSettings(w, row);
                return;
            }
            model.save.run();
            b.action.accept(this, b);
        } else openSettings(w, row);
    }

    /**
     * Searched from last to first. Windows are drawn in list order, so the topmost window under
     * the point wins.
     */
    private Window at(double x, double y) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).contains(x, y)) return windows.get(i);
        }
        return null;
    }

    @Override
    protected boolean clickPixels(class_11909 event, boolean twice) {
        // Clicks during the opening animation are consumed and ignored.
        if (entranceProgress() < .98f) return true;
        // Tab strip hit area: y 12..50, x from the screen center to 126 px right of it. Settings
        // and layout are saved before the screen is switched.
        if (event.comp_4799() >= 12 && event.comp_4799() < 50
                && event.comp_4798() >= field_22789 / 2 && event.comp_4798() < field_22789 / 2 + 126) {
            model.save.run();
            saveLayout();
            field_22787.method_1507(new MenuAppearanceScreen(parent));
            return true;
        }
        if (bindingWindow != null) {
            // While binding, any mouse button becomes the binding, encoded as -button - 2: button
            // 0 gives -2 and button 1 gives -3, so it never equals -1.
            finishBind(-event.method_74245() - 2);
            return true;
        }
        if (searching && search.method_25405(event.comp_4798(), event.comp_4799())) {
            method_25395(search);
            return search.method_25402(event, twice);
        }
        Window w = at(event.comp_4798(), event.comp_4799());
        if (w == null) {
            method_25395(null);
            return false;
        }
        // In the detail view a header click of any button returns to the list, sliding in from 14
        // px.
        if (event.comp_4799() < w.y + HEADER) {
            if (w.selected != null) {
                w.selected = null;
                w.scroll = 0;
                w.slide = 14;
                rebuild();
                return true;
            }
            if (event.method_74245() == 1) {
                w.folded = !w.folded;
                rebuild();
                saveLayout();
                return true;
            }
            // Left press only starts a drag; releasePixels toggles folding if the window never
            // moved.
            if (event.method_74245() == 0) {
                dragging = w;
                dragX = (int)event.comp_4798() - w.x;
                dragY = (int)event.comp_4799() - w.y;
                moved = false;
                return true;
            }
        }
        if (w.slide > .5f) return true;
        // Iterates a copy because a widget's click can call rebuild, which clears w.widgets during
        // the loop.
        for (class_339 widget : List.copyOf(w.widgets)) {
            if (widget.method_25405(event.comp_4798(), event.comp_4799())) {
                method_25395(widget);
                if (widget.method_25402(event, twice)) {
                    pointer = widget;
                    return true;
                }
            }
        }
        // Any click inside a window is consumed, so it never reaches anything behind the window.
        return true;
    }

    /**
     * assign returns an error message or null. On error the window stays in binding mode and
     * renderPixels shows the message in place of the hint.
     */
    private void finishBind(int key) {
        String error = ModuleBindings.assign(bindingWindow.selected.id, key);
        bindError = error;
        if (error == null) bindingWindow = null;
        rebuild();
    }

    @Override
    public boolean method_25404(class_11908 key) {
        if (isClosing()) return true;
        if (bindingWindow != null) {
            // Code 256 cancels binding; codes 261 and 259 both become -1, and any other key code
            // is bound as is.
            if (key.comp_4795() == 256) {
                bindingWindow = null;
                bindError = null;
                rebuild();
            } else finishBind(key.comp_4795() == 261 || key.comp_4795() == 259 ? -1 : key.comp_4795());
            return true;
        }
        // Code 70 with modifier bit 2 toggles search. Focus is set after rebuild because rebuild
        // creates a new field.
        if (key.comp_4795() == 70 && (key.comp_4797() & 2) != 0) {
            searching = !searching;
            if (!searching) query = "";
            rebuild();
            if (searching) method_25395(search);
            return true;
        }
        if (key.comp_4795() == 256) {
            // Windows are popped newest first. Entries whose detail view was already closed by a
            // header click are discarded until one still open is found.
            while (!openedSettings.isEmpty()) {
                Window w = openedSettings.removeLast();
                if (w.selected != null) {
                    w.selected = null;
                    w.scroll = 0;
                    w.slide = 14;
                    rebuild();
                    return true;
                }
            }
            // With no detail view left open, Escape closes search and clears the query before
            // reaching the default handling.
            if (searching) {
                searching = false;
                query = "";
                rebuild();
                return true;
            }
        }
        return super.method_25404(key);
    }

    @Override
    protected boolean dragPixels(class_11909 event, double dx, double dy) {
        if (dragging != null) {
            // Any nonzero movement counts, so a press released in place folds the window instead.
            moved |= Math.abs(dx) + Math.abs(dy) > 0;
            dragging.x = ModuleMenuLayout.clampX((int)event.comp_4798() - dragX, field_22789, dragging.w);
            // The window keeps at least 40 px below it while dragging and never goes above 4.
            dragging.y = Math.clamp((int)event.comp_4799() - dragY, 4, Math.max(4, field_22790 - dragging.h - 40));
            // Rebuilt on each step because every widget position is absolute.
            rebuild();
            return true;
        }
        return pointer != null && pointer.method_25403(event, dx, dy);
    }

    @Override
    protected boolean releasePixels(class_11909 event) {
        if (dragging != null) {
            // A header press released without moving toggles folding, so a left click folds just
            // as a right click does.
            if (!moved) dragging.folded = !dragging.folded;
            dragging = null;
            rebuild();
            saveLayout();
            return true;
        }
        if (pointer != null) {
            pointer.method_25406(event);
            pointer = null;
            return true;
        }
        return false;
    }

    @Override
    protected boolean scrollPixels(double x, double y, double h, double v) {
        Window w = at(x, y);
        if (w == null) return false;
        // Each notch moves 38 px, one normal row; positive v scrolls toward the top.
        w.scroll = Math.clamp(w.scroll - (int)Math.round(v * 38), 0, w.maxScroll);
        rebuild();
        return true;
    }

    @Override
    protected void renderPixels(class_332 graphics, int mx, int my, float delta) {
        long now = System.nanoTime();
        // One shared time step, capped at .1 s, drives the slide decay: a 28 px slide settles in
        // about 0.18 s.
        float dt = animationTime == 0 ? 0 : Math.min(.1f, (now - animationTime) / 1_000_000_000f);
        animationTime = now;
        Window hover = at(mx, my);
        for (Window w : windows) {
            w.slide = Math.max(0, w.slide - dt * 160);
            ModuleMenuWidgets.panel(graphics, w.x, w.y, w.w, w.h);
            ModuleMenuWidgets.header(graphics, w.title, w.x, w.y, w.w, w.folded);
            if (w.selected != null) {
                ModuleMenuWidgets.fitText(graphics, class_2561.method_43470("‹"), w.x + w.w - 26, w.y + 16,
                        12, .7f, 0xffffffff);
            }
            if (w.folded) continue;
            // Clip to the window body below the header and above the bottom 8 px, so scrolled
            // widgets and the slide offset stay inside the panel.
            graphics.method_44379(w.x + 1, w.y + HEADER, w.x + w.w - 1, w.y + w.h - 8);
            graphics.method_51448().pushMatrix();
            graphics.method_51448().translate(w.slide, 0);
            // Only the window under the mouse receives the real position; the others get -1 so
            // hover effects do not show through overlaps.
            for (class_339 widget : w.widgets) widget.method_25394(graphics,
                    hover == w ? mx : -1, hover == w ? my : -1, delta);
            if (w.selected != null && ModuleBindings.bindable(w.selected.option)) {
                // Same offset as the bind button plus 37, placing the hint just under the 31 px
                // button.
                int yy = w.y + HEADER + 10 + 38 + 37 - w.scroll;
                if (yy >= w.y + HEADER) {
                    String text = bindingWindow == w
                            ? (bindError == null
                                    ? MenuLang.s("Esc: отмена | Del: сброс", "Esc: cancel | Del: clear")
                                    : bindError)
                            : (ModuleBindings.actionBinding(w.selected.option)
                                    ? MenuLang.s("Выполнить действие", "Run action")
                                    : MenuLang.s("Включить / выключить",
                                    "Enable / disable"));
                    ModuleMenuWidgets.fitText(graphics, class_2561.method_43470(text), w.x + 22, yy,
                            w.w - 44, .5f, bindError == null ? 0xdbddebf0 : 0xffff9e9e);
                }
            }
            if (w.selected != null && !w.descriptionLines.isEmpty()) {
                int yy = w.descriptionY - w.scroll;
                ModuleMenuWidgets.round(graphics, w.x + 14, yy, w.w - 28, w.descriptionH, 10, 0x34101a23);
                ModuleMenuWidgets.alignedText(graphics, MenuLang.t("Описание", "Description"),
                        w.x + 26, yy + 6, w.w - 52, 23, .54f, 0xfff0f5f8, false);
                graphics.method_51448().pushMatrix();
                graphics.method_51448().translate(w.x + 27, yy + 34);
                graphics.method_51448().scale(.54f, .54f);
                for (int line = 0; line < w.descriptionLines.size(); line++) {
                    ModuleMenuWidgets.text(graphics, w.descriptionLines.get(line), 0,
                            Math.round(line * 18 / .54f), 0xffe3eaf0);
                }
                graphics.method_51448().popMatrix();
            }
            graphics.method_51448().popMatrix();
            graphics.method_44380();
            if (w.maxScroll > 0) {
                int track = w.h - HEADER - 24;
                // Thumb shrinks with the hidden content: track 422 and maxScroll 178 give 422 *
                // 422 / 600 = 296, never under 24 px. It then moves by (track - thumb) * scroll /
                // maxScroll.
                int thumb = Math.max(24, track * track / (track + w.maxScroll));
                ModuleMenuWidgets.round(graphics, w.x + w.w - 7, w.y + HEADER + 12 + (track - thumb) * w.scroll / w.maxScroll,
                        3, thumb, 1, 0x65ffffff);
            }
        }
        if (searching) search.method_25394(graphics, mx, my, delta);
        ModuleMenuWidgets.topTabs(graphics, field_22789, false);
    }

    /**
     * Every window's position is written, including default ones, as fractions matching the
     * divisors method_25426 multiplies by. Math.max(1, ...) keeps the division defined when a
     * window is as wide as the screen.
     */
    private void saveLayout() {
        for (Window w : windows) {
            ModuleMenuPreferences.Position p = new ModuleMenuPreferences.Position();
            p.x = (double)w.x / Math.max(1, field_22789 - w.w);
            p.y = (double)w.y / Math.max(1, field_22790 - HEADER);
            p.folded = w.folded;
            preferences.windows.put(w.id, p);
        }
        preferences.save();
    }

    @Override
    public void method_25419() {
        // The parent screen is restored only after the closing animation, and settings and layout
        // are saved first.
        closeAnimated(() -> {
            model.save.run();
            saveLayout();
            field_22787.method_1507(parent);
        });
    }

    @Override
    public void method_25432() {
        model.save.run();
        saveLayout();
    }
}
