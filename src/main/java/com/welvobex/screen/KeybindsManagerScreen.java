/*
 * Lets the player rebind the two mod keys, with a label, a key button and a reset button in each
 * row. Init builds the buttons into lists that run parallel to the bindings array. A key button
 * puts the screen into listening mode by storing the binding in selected. The next mouse click or
 * key press is then assigned to that binding and refresh() relabels every row. Changes are written
 * to the options when a binding finishes and again when the screen closes.
 */
package com.welvobex.screen;

import com.welvobex.KeyBindings;
import com.welvobex.core.Lang;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * Экран переназначения клавиш мода: для каждой клавиши — подпись, кнопка
 * текущей клавиши (по нажатию ждёт ввода через {@code mouseClicked}/{@code keyPressed})
 * и кнопка сброса к значению по умолчанию.
 */
public class KeybindsManagerScreen extends class_437 implements TransparentScreen {
    /**
     * Vertical pitch of one row: a 20 px button plus 4 px of gap.
     */
    private static final int ROW_H = 24;

    private final class_437 parent;
    // Только те две клавиши, которыми управляет мод.
    private final class_304[] bindings = { KeyBindings.toggleKey, KeyBindings.settingsKey };
    /**
     * Row labels, matched to bindings by index, so both arrays must keep the same order and
     * length.
     */
    private final String[] names = {
        Lang.s("Включить / выключить", "Toggle on / off"),
        Lang.s("Открыть настройки", "Open settings") };

    /**
     * Filled in bindings order by init, so that refresh() can look up row i by index.
     */
    private final List<class_4185> keyButtons = new ArrayList<>();
    private final List<class_4185> resetButtons = new ArrayList<>();

    /**
     * Binding that is waiting for input, or null when nothing is listening.
     */
    private class_304 selected;
    /**
     * Y of the first row, computed in init and shared with render for the labels and hint.
     */
    private int listTop;

    public KeybindsManagerScreen(class_437 parent) {
        super(Lang.t("Клавиши Mace Helper", "Mace Helper Keybinds"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Cleared because init runs again on each re-layout, and old buttons would otherwise shift
        // the indices.
        this.keyButtons.clear();
        this.resetButtons.clear();
        // Centres the rows vertically: with a height of 240, listTop = 120 - 2*24/2 = 96, so the
        // rows sit at 96 and 120.
        this.listTop = this.field_22790 / 2 - this.bindings.length * ROW_H / 2;

        // Columns relative to the centre: the label at cx-160, the key button from cx to cx+100,
        // and reset from cx+105 to cx+160.
        int cx = this.field_22789 / 2;
        for (int i = 0; i < this.bindings.length; i++) {
            final class_304 b = this.bindings[i];
            int y = this.listTop + i * ROW_H;

            // Кнопка текущей клавиши: <имя>. По нажатию "ждёт" ввода.
            class_4185 btn = class_4185.method_46430(keyLabel(b, false), w -> beginBinding(b))
                .method_46434(cx + 0, y, 100, 20).method_46431();
            this.keyButtons.add(btn);
            this.method_37063(btn);

            // reset к дефолту.
            class_4185 reset = class_4185.method_46430(Lang.t("Сброс", "Reset"), w -> resetBinding(b))
                .method_46434(cx + 105, y, 55, 20)
                .method_46436(class_7919.method_47407(Lang.t("Вернуть клавишу по умолчанию", "Restore the default key")))
                .method_46431();
            // Кнопка сброса активна, только если клавиша отличается от умолчания.
            reset.field_22763 = !isAtDefault(b);
            this.resetButtons.add(reset);
            this.method_37063(reset);
        }

        // Кнопка закрытия.
        this.method_37063(class_4185.method_46430(Lang.t("Готово", "Done"), w -> this.method_25419())
            .method_46434(cx - 60, this.listTop + this.bindings.length * ROW_H + 14, 120, 20).method_46431());
    }

    /**
     * Only marks the binding; the actual key arrives later through the click or key handlers.
     */
    private void beginBinding(class_304 b) {
        this.selected = b;
        refresh();
    }

    private void resetBinding(class_304 b) {
        b.method_1422(b.method_1429());
        this.selected = null;
        finishBinding();
    }

    /**
     * Clears selected before refresh() so that the row goes back to its plain label. Then writes
     * the options so the change persists even if the screen is not closed normally.
     */
    private void finishBinding() {
        this.selected = null;
        class_304.method_1426();
        if (this.field_22787 != null && this.field_22787.field_1690 != null) {
            this.field_22787.field_1690.method_1640();
        }
        refresh();
    }

    /**
     * Relies on init having already filled both button lists, one per binding.
     */
    private void refresh() {
        for (int i = 0; i < this.bindings.length; i++) {
            this.keyButtons.get(i).method_25355(keyLabel(this.bindings[i], this.bindings[i] == this.selected));
            this.resetButtons.get(i).field_22763 = !isAtDefault(this.bindings[i]);
        }
    }

    /**
     * Compares the current key's string form with the default key's, so reset stays disabled after
     * reset is pressed.
     */
    private boolean isAtDefault(class_304 b) {
        return b.method_1428().equals(b.method_1429().method_1441());
    }

    /**
     * When listening, shows "> key <" in a highlight colour instead of the plain key name.
     */
    private class_2561 keyLabel(class_304 b, boolean listening) {
        if (listening) {
            return class_2561.method_43470("> ").method_10852(b.method_16007())
                .method_27693(" <").method_27692(class_124.field_1054);
        }
        return b.method_16007();
    }

    // ---- Ввод --------------------------------------------------------------

    /** Клик мыши во время ожидания ввода - назначаем кнопку мыши. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // While listening, any click, including one on the key button itself, becomes the new
        // binding and is consumed.
        if (this.selected != null) {
            this.selected.method_1422(class_3675.class_307.field_1672.method_1447(click.method_74245()));
            finishBinding();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    /** Клавиша с клавиатуры назначается, ESC = снять назначение. */
    @Override
    public boolean method_25404(class_11908 input) {
        // Only intercepts keys while listening; otherwise the super handler deals with them.
        if (this.selected != null) {
            // Escape -> снять привязку (стандартная vanilla-семантика "Нет назначения").
            if (input.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
                this.selected.method_1422(class_3675.field_16237);
            } else {
                // Any key other than Escape is converted from the raw input and assigned.
                this.selected.method_1422(class_3675.method_15985(input));
            }
            finishBinding();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Super is called first so the title, hint and labels are drawn on top of the widgets.
        super.method_25394(context, mouseX, mouseY, delta);
        // Центрированный заголовок и подсказка
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFF);
        context.method_27534(this.field_22793,
            Lang.t("§7Клик по клавише, затем нажми кнопку. ESC — снять назначение.", "§7Click a key, then press a button. ESC to unbind."),
            this.field_22789 / 2, this.listTop - 20, 0xAAAAAA);

        // Лейблы
        int cx = this.field_22789 / 2;
        // The labels are text rather than widgets, so they are redrawn every frame at the row's y
        // + 6 to line up with the 20 px buttons.
        for (int i = 0; i < this.bindings.length; i++) {
            int y = this.listTop + i * ROW_H;
            // Подпись слева от кнопок
            context.method_27535(this.field_22793, class_2561.method_43470(this.names[i]), cx - 160, y + 6, 0xFFFFFFFF);
        }
    }

    @Override
    public void method_25419() {
        // Сохраняем настройки и возвращаемся на родительский экран.
        if (this.field_22787 != null && this.field_22787.field_1690 != null) {
            this.field_22787.field_1690.method_1640();
        }
        // Goes back to the screen that opened this one.
        this.field_22787.method_1507(this.parent);
    }
}
