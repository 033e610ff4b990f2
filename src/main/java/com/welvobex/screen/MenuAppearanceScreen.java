/*
 * Shows an appearance menu with two pages inside one panel: a searchable, scrollable two-column
 * grid of theme cards, and an interface page with language and reset buttons. method_25426 clears
 * both widget lists and rebuilds everything from interfacePage, query and scroll, so page
 * switches, search edits, wheel scrolling and setting changes all go through a full rebuild.
 * Clicks and wheel events arrive through clickPixels and scrollPixels, which route them to the
 * rebuilt widgets. renderPixels advances the per-theme selection fades in selected once per frame,
 * and each card reads them while drawing.
 */
package com.welvobex.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

final class MenuAppearanceScreen extends PixelMenuScreen {
    private final class_437 parent;
    /**
     * Panel bounds are set on each rebuild; scroll is the card-grid offset in pixels, kept within
     * 0..maxScroll.
     */
    private int x, y, w, h, scroll, maxScroll;
    private boolean interfacePage;
    private String query = "";
    private ModuleMenuWidgets.Field search;
    private final List<class_339> controls = new ArrayList<>();
    private final List<class_339> cards = new ArrayList<>();
    /**
     * Eased selection amount from 0 to 1 per theme id, written each frame by renderPixels and read
     * by the cards.
     */
    private final Map<String, Float> selected = new HashMap<>();
    private long frameTime;

    MenuAppearanceScreen(class_437 parent) { super(MenuLang.t("Внешний вид", "Appearance")); this.parent = parent; }

    protected void method_25426() {
        usePixelSize(); method_37067(); controls.clear(); cards.clear();
        // The panel is at most 660 by 416 and centered; for an 800x500 window w=660, x=70,
        // h=min(416,390)=390 and y=max(62,55)=62.
        w = Math.min(660, field_22789 - 32); h = Math.min(416, field_22790 - 110); x = (field_22789 - w) / 2; y = Math.max(62, (field_22790 - h) / 2);
        controls.add(method_37063((class_339) new ModuleMenuWidgets.Action(x + 8, y + 57, 64, 34, MenuLang.t("Темы", "Themes"), false, () -> !interfacePage, b -> { interfacePage = false; scroll = 0; method_25426(); }) { @Override protected void method_48579(class_332 c, int mx, int my, float d) { nav(c, this, !interfacePage); } }.clicks(b -> b == 0)));
        controls.add(method_37063((class_339) new ModuleMenuWidgets.Action(x + 8, y + 99, 64, 34, MenuLang.t("Меню", "Menu"), false, () -> interfacePage, b -> { interfacePage = true; method_25426(); }) { @Override protected void method_48579(class_332 c, int mx, int my, float d) { nav(c, this, interfacePage); } }.clicks(b -> b == 0)));
        // The interface page has no search field or cards, so the theme build stops here.
        if (interfacePage) { buildInterface(); return; }
        search = new ModuleMenuWidgets.Field(x + w - 190, y + 14, 172, MenuLang.t("Поиск", "Search")); search.method_53533(30); search.method_47404(MenuLang.t("Поиск...", "Search...")); search.method_1852(query);
        // Rebuilding replaces the search field, so the listener saves the cursor, rebuilds,
        // focuses the new field now held in search and restores the cursor; an unchanged value is
        // ignored.
        search.method_1863(value -> { if (!value.equals(query)) { int cursor = search.method_1881(); query = value; scroll = 0; method_25426(); method_25395(search); search.method_1883(cursor, false); } });
        controls.add(method_37063(search));
        // Case-insensitive substring match against the trimmed query; an empty query keeps every
        // preset.
        List<MenuTheme> themes = MenuTheme.PRESETS.stream().filter(p -> p.name().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT).trim())).toList();
        // With w=660 each column is (660-122)/2=269 wide; five themes make three rows, 3*74-10=212
        // pixels, and maxScroll is whatever exceeds the visible h-72. Clamping covers a filter
        // that shrinks the list.
        int gap = 10, cw = (w - 112 - gap) / 2, ch = 64, contentH = ((themes.size() + 1) / 2) * (ch + gap) - gap; maxScroll = Math.max(0, contentH - (h - 72)); scroll = Math.clamp(scroll, 0, maxScroll);
        for (int i = 0; i < themes.size(); i++) {
            MenuTheme theme = themes.get(i); int xx = x + 92 + (i % 2) * (cw + gap), yy = y + 58 + (i / 2) * (ch + gap) - scroll;
            // Clicking a card stores its id as the theme and saves; its active state follows the
            // current palette id.
            cards.add(method_37063((class_339) new ModuleMenuWidgets.Action(xx, yy, cw, ch, class_2561.method_43470(theme.name()), false, () -> MenuAppearance.get().palette().id().equals(theme.id()), b -> { MenuAppearance.get().theme = theme.id(); MenuAppearance.get().save(); }) {
                private float hover; private long time; @Override protected void method_48579(class_332 c, int mx, int my, float d) {
                    // Hover eases toward 1 or 0 by the factor 1-exp(-12*dt); dt is capped at 0.1 s
                    // and is 0 on the first frame, so at 60 fps about 18% of the gap closes per
                    // frame.
                    long now = System.nanoTime(); float dt = time == 0 ? 0 : Math.min(.1f, (now - time) / 1_000_000_000f); time = now; hover += ((pointerInside(mx, my) ? 1 : 0) - hover) * (1 - (float) Math.exp(-dt * 12));
                    // Falls back to the live palette check until renderPixels has filled the map.
                    float active = selected.getOrDefault(theme.id(), MenuAppearance.get().palette().id().equals(theme.id()) ? 1f : 0f);
                    ModuleMenuWidgets.round(c, method_46426(), method_46427(), method_25368(), method_25364(), 8, ModuleMenuWidgets.alpha(theme.background(), 0.82f));
                    ModuleMenuWidgets.round(c, method_46426(), method_46427(), method_25368(), method_25364(), 8, ModuleMenuWidgets.alpha(theme.accent(), active * .17f + hover * .09f));
                    if (active > .01f) ModuleMenuWidgets.outline(c, method_46426(), method_46427(), method_25368(), method_25364(), 8, ModuleMenuWidgets.alpha(theme.accent(), active * .9f));
                    ModuleMenuWidgets.alignedText(c, method_25369(), method_46426() + 9, method_46427() + 3, method_25368() - 18, 23, .57f, 0xFFFFFFFF, false);
                    ModuleMenuWidgets.fill(c, method_46426() + 9, method_46427() + 27, method_46426() + method_25368() - 9, method_46427() + 28, ModuleMenuWidgets.alpha(theme.accent(), .4f + active * .4f));
                    // Chips sit on a grid of twelve slots across the inner width; each chip is at
                    // least 3 pixels wide and drawn fully opaque.
                    int[] colors = theme.swatches(); float step = (method_25368() - 18) / 12f;
                    for (int chip = 0; chip < colors.length; chip++) ModuleMenuWidgets.round(c, method_46426() + 9 + Math.round(chip * step), method_46427() + 36, Math.max(3, Math.round(step) - 4), 17, 3, 0xFF000000 | colors[chip]);
                }
            }.clicks(b -> b == 0)));
        }
    }
    /**
     * The highlight is drawn for the active page or when method_49606 reports true, stronger when
     * active.
     */
    private void nav(class_332 c, class_339 b, boolean active) { if (active || b.method_49606()) ModuleMenuWidgets.round(c, b.method_46426(), b.method_46427(), b.method_25368(), b.method_25364(), 8, ModuleMenuWidgets.alpha(ModuleMenuWidgets.accent(), active ? .25f : .12f)); ModuleMenuWidgets.alignedText(c, b.method_25369(), b.method_46426() + 4, b.method_46427(), b.method_25368() - 8, b.method_25364(), .55f, 0xFFFFFFFF, true); }
    private void button(int yy, class_2561 label, Runnable run) { controls.add(method_37063((class_339) new ModuleMenuWidgets.Action(x + 100, y + yy, w - 120, 36, label, false, () -> false, b -> run.run()).clicks(b -> b == 0))); }
    private void buildInterface() {
        // Language cycles 0, 1, 2, 0; the label shows 1 as Russian, 2 as English and anything else
        // as the game language, and the rebuild refreshes it.
        MenuAppearance a = MenuAppearance.get(); button(66, MenuLang.t("Язык: ", "Language: ").method_27661().method_27693(switch (a.language) { case 1 -> "Русский"; case 2 -> "English"; default -> MenuLang.s("Как в игре", "Game language"); }), () -> { a.language = (a.language + 1) % 3; a.save(); method_25426(); });
        button(128, MenuLang.t("Сбросить внешний вид", "Reset appearance"), () -> { a.language = 0; a.tint = 0; a.theme = "classic"; a.save(); method_25426(); });
    }
    /**
     * Clicks are swallowed until the entrance animation is nearly done. A click between y 12 and
     * 50 within the 126 pixels left of center closes the screen. Controls are walked over a copy
     * because a click may rebuild and clear the list. Cards only answer inside their viewport, so
     * scrolled-out cards stay inert.
     */
    @Override protected boolean clickPixels(class_11909 click, boolean twice) { if (entranceProgress() < .98f) return true; if (click.comp_4799() >= 12 && click.comp_4799() < 50 && click.comp_4798() >= field_22789 / 2 - 126 && click.comp_4798() < field_22789 / 2) { method_25419(); return true; } for (class_339 control : List.copyOf(controls)) if (control.method_25402(click, twice)) { method_25395(control); return true; } if (!interfacePage && insideCards(click.comp_4798(), click.comp_4799())) for (class_339 card : cards) if (card.method_25402(click, twice)) { method_25395(card); return true; } return false; }
    /**
     * Matches the card clip rectangle used in renderPixels, within one pixel at the top.
     */
    private boolean insideCards(double mx, double my) { return mx >= x + 88 && mx < x + w - 10 && my >= y + 56 && my < y + h - 12; }
    /**
     * Each wheel notch moves 44 pixels, with upward wheel lowering scroll; the rebuild repositions
     * every card.
     */
    @Override protected boolean scrollPixels(double mx, double my, double hz, double vt) { if (!interfacePage && insideCards(mx, my)) { scroll = Math.clamp(scroll - (int) Math.round(vt * 44), 0, maxScroll); method_25426(); return true; } return false; }
    @Override protected void renderPixels(class_332 context, int mx, int my, float delta) {
        long now = System.nanoTime(); float dt = frameTime == 0 ? 0 : Math.min(.1f, (now - frameTime) / 1_000_000_000f); frameTime = now;
        // Eases each preset toward 1 if it is the current palette and 0 otherwise, at the same
        // rate as card hover.
        for (MenuTheme theme : MenuTheme.PRESETS) { float target = MenuAppearance.get().palette().id().equals(theme.id()) ? 1f : 0f, current = selected.getOrDefault(theme.id(), target); selected.put(theme.id(), current + (target - current) * (1 - (float) Math.exp(-dt * 12))); }
        ModuleMenuWidgets.panel(context, x, y, w, h); ModuleMenuWidgets.round(context, x + 2, y + 2, 78, h - 4, 20, 0x24101A23); ModuleMenuWidgets.fill(context, x + 81, y + 16, x + 82, y + h - 16, 0x28CFDFE5);
        ModuleMenuWidgets.alignedText(context, interfacePage ? MenuLang.t("Интерфейс", "Interface") : MenuLang.t("Темы", "Themes"), x + 96, y + 12, w - 300, 34, .66f, 0xFFFFFFFF, false); ModuleMenuWidgets.fill(context, x + 94, y + 48, x + w - 16, y + 49, 0x28FFFFFF); ModuleMenuWidgets.topTabs(context, field_22789, true);
        for (class_339 control : controls) control.method_25394(context, mx, my, delta);
        if (!interfacePage) {
            // Cards are clipped to the viewport, skipped when fully outside it, and get the mouse
            // as -1,-1 when the pointer is outside so no hidden part shows hover.
            context.method_44379(x + 88, y + 55, x + w - 10, y + h - 12); for (class_339 card : cards) if (card.method_46427() + card.method_25364() > y + 55 && card.method_46427() < y + h - 12) card.method_25394(context, insideCards(mx, my) ? mx : -1, insideCards(mx, my) ? my : -1, delta); context.method_44380();
            // Thumb length is track*track/(track+maxScroll), at least 22; with h=390, track=310
            // and maxScroll=100 it is 234 and slides over the remaining 76 pixels as scroll goes
            // 0..100.
            if (maxScroll > 0) { int track = h - 80, thumb = Math.max(22, track * track / (track + maxScroll)); ModuleMenuWidgets.round(context, x + w - 8, y + 60 + (track - thumb) * scroll / maxScroll, 3, thumb, 1, ModuleMenuWidgets.alpha(ModuleMenuWidgets.accent(), .65f)); }
            if (cards.isEmpty()) ModuleMenuWidgets.alignedText(context, MenuLang.t("Темы не найдены", "No themes found"), x + 96, y + 76, w - 120, 40, .6f, 0xCADAE6EA, true);
        }
    }
    /**
     * Plays the close animation first, then opens the config screen built for parent.
     */
    @Override public void method_25419() { closeAnimated(() -> field_22787.method_1507(ElytraMaceConfigScreen.create(parent))); }
}
