package com.welvobex.screen;

import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;

public class AttrSwapScreen extends PixelMenuScreen {
    private final class_437 parent;
    private final ModConfig.CombatProfile cfg;

    private static final int SLOT = 32;
    private static final int ROW_H = SLOT + 22;
    private static final int PICK = SLOT + 4;

    private int baseX, panelX, panelY, panelW, panelH, scroll, firstRowY;
    private int pickPair = -1;
    private boolean pickIsA = false;
    private int pickX, pickY;

    public AttrSwapScreen(class_437 parent) {
        this(parent, ConfigManager.get().activeCombatMode);
    }

    public AttrSwapScreen(class_437 parent, ModConfig.CombatMode editMode) {
        super(MenuLang.t("Атрибут Свап - ", "Attribute Swap - ").method_27661()
                .method_10852(class_2561.method_43470(editMode == ModConfig.CombatMode.SPEAR ? "Spear Mace" : "Rocket Mace")));
        this.parent = parent;
        this.cfg = ConfigManager.get().profile(editMode);
        if (cfg.attrPairs == null) cfg.attrPairs = new ArrayList<>();
    }

    private List<ModConfig.AttrPair> pairs() { return cfg.attrPairs; }
    private int rowY(int index) { return firstRowY + index * ROW_H - scroll; }

    @Override
    protected void method_25426() {
        usePixelSize();
        rebuild();
    }

    private ModuleMenuWidgets.Action button(class_2561 name, int x, int y, int w, Runnable run) {
        return method_37063(new ModuleMenuWidgets.Action(x, y, w, 32, name, false, () -> false, b -> run.run()));
    }

    private void rebuild() {
        method_37067();
        panelW = Math.min(field_22789 - 16, 520);
        panelH = Math.min(field_22790 - 30, 178 + Math.max(1, pairs().size()) * ROW_H);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        baseX = field_22789 / 2 - 145;
        firstRowY = panelY + 110;
        scroll = ModuleMenuLayout.clamp(scroll, 0, Math.max(0, pairs().size() * ROW_H - (panelH - 178)));

        for (int i = 0; i < pairs().size(); i++) {
            ModConfig.AttrPair pair = pairs().get(i);
            int idx = i;
            int yy = rowY(i);
            if (yy < firstRowY || yy + 32 > panelY + panelH - 46) continue;
            button(pair.enabled ? MenuLang.t("Вкл", "On") : MenuLang.t("Выкл", "Off"), baseX + 120, yy, 65, () -> {
                pair.enabled = !pair.enabled;
                ConfigManager.save();
                rebuild();
            });
            button(MenuLang.t("Убрать", "Remove"), baseX + 193, yy, 98, () -> {
                pickPair = -1;
                pairs().remove(idx);
                ConfigManager.save();
                rebuild();
            });
        }

        int yy = panelY + panelH - 39;
        ModuleMenuWidgets.Action add = button(MenuLang.t("+ Добавить пару", "+ Add pair"), field_22789 / 2 - 165, yy, 220, () -> {
            if (pairs().size() < 10) {
                pairs().add(new ModConfig.AttrPair(0, 1));
                ConfigManager.save();
                rebuild();
            }
        });
        add.field_22763 = pairs().size() < 10;
        button(MenuLang.t("Готово", "Done"), field_22789 / 2 + 65, yy, 100, this::method_25419);
    }

    @Override
    protected boolean scrollPixels(double x, double y, double horizontal, double vertical) {
        if (x < panelX || x >= panelX + panelW || y < firstRowY || y >= panelY + panelH - 44) return false;
        pickPair = -1;
        scroll -= Math.round(vertical * ROW_H);
        rebuild();
        return true;
    }

    @Override
    protected boolean clickPixels(class_11909 click, boolean doubled) {
        double mx = click.comp_4798();
        double my = click.comp_4799();
        if (pickPair >= 0) {
            for (int s = 0; s < 9; s++) {
                int cx = pickX + s * PICK;
                if (inRect(mx, my, cx, pickY, PICK, PICK) && pickPair < pairs().size()) {
                    ModConfig.AttrPair pair = pairs().get(pickPair);
                    if (pickIsA) pair.slotA = s; else pair.slotB = s;
                    ConfigManager.save();
                    pickPair = -1;
                    return true;
                }
            }
            // Клик мимо слотов закрывает выбор и не передаётся виджетам под ним.
            pickPair = -1;
            return true;
        }

        List<ModConfig.AttrPair> list = pairs();
        for (int i = 0; i < list.size(); i++) {
            int y = rowY(i);
            if (y < firstRowY || y + 32 > panelY + panelH - 46) continue;
            if (inRect(mx, my, baseX, y, SLOT, SLOT)) { openPicker(i, true, y); return true; }
            if (inRect(mx, my, baseX + 72, y, SLOT, SLOT)) { openPicker(i, false, y); return true; }
        }
        return super.clickPixels(click, doubled);
    }

    private void openPicker(int pairIndex, boolean isA, int rowY) {
        pickPair = pairIndex;
        pickIsA = isA;
        pickX = field_22789 / 2 - ((9 * PICK) / 2);
        pickY = Math.min(rowY + SLOT + 2, field_22790 - PICK - 2);
    }

    @Override
    protected void renderPixels(class_332 c, int mx, int my, float delta) {
        ModuleMenuWidgets.panel(c, panelX, panelY, panelW, panelH);
        ModuleMenuWidgets.header(c, field_22785, panelX, panelY, panelW, false);
        ModuleMenuWidgets.fitText(c, MenuLang.t(
                "Выберите исходный слот и слот для удара",
                "Choose the held slot and the attack slot"),
                panelX + 22, panelY + 58, panelW - 44, .57f, 0xFFD5DFE5);
        ModuleMenuWidgets.fitText(c, MenuLang.t("В руке", "Held"), baseX, panelY + 87, 69, .48f, 0xC0D5E2E9);
        ModuleMenuWidgets.fitText(c, MenuLang.t("Для удара", "Attack"), baseX + 72, panelY + 87, 75, .48f, 0xC0D5E2E9);

        renderChildren(c, mx, my, delta);
        class_746 player = field_22787.field_1724;
        for (int i = 0; i < pairs().size(); i++) {
            ModConfig.AttrPair pair = pairs().get(i);
            int yy = rowY(i);
            if (yy < firstRowY || yy + 32 > panelY + panelH - 46) continue;
            drawSlot(c, player, baseX, yy, pair.slotA, pair.enabled ? 0xFF92D8E8 : 0xFF555555);
            ModuleMenuWidgets.fitText(c, class_2561.method_43470("→"), baseX + 43, yy + 10, 24, .65f, 0xFFFFFFFF);
            drawSlot(c, player, baseX + 72, yy, pair.slotB, pair.enabled ? 0xFF92D8E8 : 0xFF555555);
        }
        if (pairs().isEmpty()) ModuleMenuWidgets.center(c, MenuLang.t("Нет пар", "No pairs"), field_22789 / 2, firstRowY + 4, 0xFFAAAAAA);
        if (pickPair >= 0) drawPicker(c, player, mx, my);
    }

    private void drawSlot(class_332 c, class_746 player, int x, int y, int slot, int border) {
        ModuleMenuWidgets.round(c, x - 1, y - 1, 34, 34, 6, border);
        ModuleMenuWidgets.round(c, x, y, SLOT, SLOT, 5, 0xC023384A);
        class_1799 stack = player != null && slot >= 0 && slot < 9 ? player.method_31548().method_5438(slot) : class_1799.field_8037;
        if (!stack.method_7960()) {
            c.method_51448().pushMatrix();
            c.method_51448().translate(x, y);
            c.method_51448().scale(2.0f, 2.0f);
            c.method_51427(stack, 0, 0);
            c.method_51448().popMatrix();
        } else ModuleMenuWidgets.alignedText(c, class_2561.method_43470("" + (slot + 1)), x, y, SLOT, SLOT, .6f, 0xFFCFDDE5, true);
    }

    private void drawPicker(class_332 c, class_746 player, int mx, int my) {
        ModuleMenuWidgets.panel(c, pickX - 10, pickY - 32, PICK * 9 + 20, 80);
        ModuleMenuWidgets.fitText(c, pickIsA ? MenuLang.t("Исходный слот", "Held slot") : MenuLang.t("Слот для удара", "Attack slot"),
                pickX, pickY - 22, PICK * 9, .56f, 0xFFFFFFFF);
        for (int s = 0; s < 9; s++) {
            int xx = pickX + s * PICK;
            drawSlot(c, player, xx, pickY, s, inRect(mx, my, xx, pickY, PICK, PICK) ? 0xFF92D8E8 : 0xFF555555);
        }
    }

    private boolean inRect(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    @Override
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256 && pickPair >= 0) { pickPair = -1; return true; }
        return super.method_25404(key);
    }

    @Override
    public void method_25419() {
        ConfigManager.save();
        field_22787.method_1507(parent);
    }
}
