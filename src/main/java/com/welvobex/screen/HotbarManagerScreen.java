/*
 * Lets the player give a combat role to each of the nine hotbar slots for the profile of one
 * combat mode, and outside spear mode choose whether the armor slot holds an elytra or a
 * chestplate. The mapping lives only in the profile's slot fields, each holding a hotbar index 0–8
 * or -1. roleOf reads these fields, and assignRole and clearSlot write them. A click on a slot
 * opens a popup row of choices, and the next click applies one and saves, or simply closes the
 * popup. Rendering redraws everything from the profile each frame, so the screen keeps no separate
 * copy to sync.
 */
package com.welvobex.screen;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.HotbarSorter;
import com.welvobex.core.Lang;
import com.welvobex.core.Messenger;

public class HotbarManagerScreen extends PixelMenuScreen {
    private final net.minecraft.class_437 parent;
    /**
     * Profile for the chosen mode, edited in place. Each change is written out by
     * ConfigManager.save().
     */
    private final ModConfig.CombatProfile cfg;
    private final ModConfig.CombatMode mode;

    /**
     * Side length in pixels of a slot. CELL has the same value and is used for hit boxes and popup
     * cells.
     */
    private static final int SLOT = 36;
    private static final int GAP = 4;
    private static final int CELL = SLOT;
    private int gridX;
    private int gridY;
    private int armorX;
    private int panelX;
    private int panelY;
    private int panelW;

    /**
     * NONE clears a slot. WEAPON is stored in the profile's axeSlot.
     */
    private enum Role { MACE, ELYTRA, FIREWORK, CHESTPLATE, WEAPON, WIND, PEARL, SWORD, SPEAR, GOLDEN_APPLE, NONE }

    /**
     * The popup is open while popupSlot is 0–8 for a hotbar slot, or while popupArmor is true. A
     * value of -1 with false means closed.
     */
    private int popupSlot = -1;
    private boolean popupArmor = false;
    /**
     * Choices in the current hotbar popup, in display order. The index of a clicked cell selects
     * from this array.
     */
    private Role[] popupRoles = new Role[0];
    private int popupX;
    private int popupY;

    public HotbarManagerScreen(net.minecraft.class_437 parent) {
        this(parent, ConfigManager.get().activeCombatMode);
    }

    public HotbarManagerScreen(net.minecraft.class_437 parent, ModConfig.CombatMode mode) {
        super(MenuLang.t("Менеджер хотбара - ", "Hotbar manager - ").method_27661().method_10852(net.minecraft.class_2561.method_43470(mode == ModConfig.CombatMode.SPEAR ? "Spear Mace" : "Rocket Mace")));
        this.parent = parent;
        // A null mode falls back to ROCKET. The title already shows "Rocket Mace" in that case,
        // because only SPEAR picks the other text.
        this.mode = mode == null ? ModConfig.CombatMode.ROCKET : mode;
        this.cfg = ConfigManager.get().profile(this.mode);
    }

    @Override
    protected void method_25426() {
        usePixelSize();
        // Row width is 9 × 36 + 8 × 4 = 356. Outside spear mode, 40 more is added before
        // centering, so gridX = width/2 − 198 instead of width/2 − 178. This shifts the row left
        // to leave room for the armor slot at gridX + 370.
        int rowWidth = 9 * CELL + 8 * GAP;
        gridX = this.field_22789 / 2 - (rowWidth + (mode == ModConfig.CombatMode.SPEAR ? 0 : 40)) / 2;
        gridY = this.field_22790 / 2 + 18;
        armorX = gridX + rowWidth + 4 + 10;
        panelW = Math.min(this.field_22789 - 24, 520);
        panelX = (this.field_22789 - panelW) / 2;
        // With the height used in renderPixels, the panel is always 238 tall.
        panelY = gridY - 110;

        // The piece shown in the armor slot is worn rather than held, so its hotbar slot is
        // cleared. allowedRoles only offers the other piece.
        if (mode != ModConfig.CombatMode.SPEAR) {
            if (cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA) cfg.elytraSlot = -1; else cfg.chestplateSlot = -1;
        }

        method_37063(new ModuleMenuWidgets.Action(this.field_22789 / 2 - 170, gridY + 82, 225, 31, MenuLang.t("Автосортировать", "Auto-sort"), false, () -> false, b -> {
            // When isEnabled() is false, the button only reports on the action bar. It reports
            // again when HotbarSorter.sort returns false.
            if (!ElytraMaceClient.isEnabled()) { Messenger.actionBar(Lang.s("§eСортировка доступна в игровом мире", "§eSorting is available in a game world")); return; }
            if (!HotbarSorter.sort(cfg, mode, true)) { Messenger.actionBar(Lang.s("§cСначала настройте хотбар", "§cSet up the hotbar first")); }
        }));
        method_37063(new ModuleMenuWidgets.Action(this.field_22789 / 2 + 65, gridY + 82, 105, 31, MenuLang.t("Готово", "Done"), false, () -> false, b -> method_25419()));
    }

    @Override
    protected boolean clickPixels(net.minecraft.class_11909 click, boolean doubled) {
        double mx = click.comp_4798();
        double my = click.comp_4799();
        // While a popup is open, every click is consumed. A hit on a cell applies that option, and
        // any click closes the popup, so nothing underneath reacts.
        if (popupSlot >= 0 || popupArmor) {
            // The armor popup always has two cells: 0 is elytra and 1 is chestplate, matching
            // drawPopup and applyOption.
            int count = popupArmor ? 2 : popupRoles.length;
            for (int i = 0; i < count; i++) {
                int cx = popupX + i * CELL;
                if (inRect(mx, my, cx, popupY, CELL, CELL)) { applyOption(i); closePopup(); return true; }
            }
            closePopup();
            return true;
        }
        for (int i = 0; i < 9; i++) {
            int x = gridX + i * (CELL + GAP);
            // The popup opens 10 pixels below the clicked slot, at gridY + 46.
            if (inRect(mx, my, x, gridY, CELL, CELL)) { openPopup(i, false, x, gridY + CELL + 10); return true; }
        }
        if (mode != ModConfig.CombatMode.SPEAR && inRect(mx, my, armorX, gridY, CELL, CELL)) {
            // The armor slot uses -1 with the armor flag and exists only outside spear mode.
            openPopup(-1, true, armorX, gridY + CELL + 10);
            return true;
        }
        return super.clickPixels(click, doubled);
    }

    private void openPopup(int slot, boolean armor, int x, int y) {
        popupSlot = slot;
        popupArmor = armor;
        popupRoles = armor ? new Role[0] : allowedRoles();
        int count = armor ? 2 : popupRoles.length;
        int w = count * CELL;
        // Centers the row under the slot and clamps it with a 2-pixel margin. Example: ten roles
        // give w = 360, and a slot at x = 100 gives 100 + 18 − 180 = −62, which is clamped to 2.
        // If the screen is narrower than w + 4, the outer max wins and x stays 2.
        popupX = Math.max(2, Math.min(this.field_22789 - w - 2, x + CELL / 2 - w / 2));
        popupY = y;
    }

    private Role[] allowedRoles() {
        // Spear mode lists nine roles, with CHESTPLATE but no ELYTRA or FIREWORK. Other modes list
        // ten roles, including the armor piece not worn in the armor slot.
        if (mode == ModConfig.CombatMode.SPEAR) return new Role[]{Role.SWORD, Role.WEAPON, Role.SPEAR, Role.MACE, Role.CHESTPLATE, Role.WIND, Role.PEARL, Role.GOLDEN_APPLE, Role.NONE};
        Role chest = cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA ? Role.CHESTPLATE : Role.ELYTRA;
        return new Role[]{Role.SWORD, Role.WEAPON, Role.SPEAR, Role.MACE, chest, Role.FIREWORK, Role.WIND, Role.PEARL, Role.GOLDEN_APPLE, Role.NONE};
    }

    /**
     * popupRoles is left as it is and gets replaced by the next openPopup.
     */
    private void closePopup() { popupSlot = -1; popupArmor = false; }

    private void applyOption(int index) {
        if (popupArmor) {
            cfg.armorChoice = index == 0 ? ModConfig.ArmorChoice.ELYTRA : ModConfig.ArmorChoice.CHESTPLATE;
            // Switching armor clears the hotbar slot of the newly worn piece, which keeps the same
            // rule as screen setup.
            if (cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA) cfg.elytraSlot = -1; else cfg.chestplateSlot = -1;
        } else {
            // The bounds check applies to hotbar popups. Either kind of change is saved at once.
            if (index >= 0 && index < popupRoles.length) assignRole(popupSlot, popupRoles[index]);
        }
        ConfigManager.save();
    }

    private void assignRole(int slot, Role role) {
        // Clearing first keeps at most one role per slot. With maceSlot = 0, assigning SWORD to
        // slot 0 sets maceSlot to -1 and swordSlot to 0. The role's old slot is left behind
        // because its field is overwritten, so the role moves rather than copies. NONE only
        // clears.
        clearSlot(slot);
        switch (role) {
            case MACE -> cfg.maceSlot = slot;
            case ELYTRA -> cfg.elytraSlot = slot;
            case FIREWORK -> cfg.fireworkSlot = slot;
            case CHESTPLATE -> cfg.chestplateSlot = slot;
            case WEAPON -> cfg.axeSlot = slot;
            case WIND -> cfg.windSlot = slot;
            case PEARL -> cfg.pearlSlot = slot;
            case SWORD -> cfg.swordSlot = slot;
            case SPEAR -> cfg.spearSlot = slot;
            case GOLDEN_APPLE -> cfg.goldenAppleSlot = slot;
            default -> { }
        }
    }

    private Role roleOf(int slot) {
        // Returns the first match in a fixed order, so if two fields held one index, the earlier
        // one is shown. Unassigned fields hold -1, which never matches 0–8.
        if (cfg.maceSlot == slot) return Role.MACE;
        if (cfg.elytraSlot == slot) return Role.ELYTRA;
        if (cfg.fireworkSlot == slot) return Role.FIREWORK;
        if (cfg.chestplateSlot == slot) return Role.CHESTPLATE;
        if (cfg.axeSlot == slot) return Role.WEAPON;
        if (cfg.windSlot == slot) return Role.WIND;
        if (cfg.pearlSlot == slot) return Role.PEARL;
        if (cfg.swordSlot == slot) return Role.SWORD;
        if (cfg.spearSlot == slot) return Role.SPEAR;
        if (cfg.goldenAppleSlot == slot) return Role.GOLDEN_APPLE;
        return Role.NONE;
    }

    private void clearSlot(int slot) {
        // Every field is checked, so any duplicate holding this slot is cleared too.
        if (cfg.maceSlot == slot) cfg.maceSlot = -1;
        if (cfg.elytraSlot == slot) cfg.elytraSlot = -1;
        if (cfg.fireworkSlot == slot) cfg.fireworkSlot = -1;
        if (cfg.chestplateSlot == slot) cfg.chestplateSlot = -1;
        if (cfg.axeSlot == slot) cfg.axeSlot = -1;
        if (cfg.windSlot == slot) cfg.windSlot = -1;
        if (cfg.pearlSlot == slot) cfg.pearlSlot = -1;
        if (cfg.swordSlot == slot) cfg.swordSlot = -1;
        if (cfg.spearSlot == slot) cfg.spearSlot = -1;
        if (cfg.goldenAppleSlot == slot) cfg.goldenAppleSlot = -1;
    }

    @Override
    protected void renderPixels(net.minecraft.class_332 ctx, int mx, int my, float delta) {
        // Height is gridY + 36 + 92 − (gridY − 110) = 238. The panel ends 15 pixels below the
        // buttons, whose bottom edge is at gridY + 113.
        ModuleMenuWidgets.panel(ctx, panelX, panelY, panelW, gridY + CELL + 92 - panelY);
        ModuleMenuWidgets.header(ctx, field_22785, panelX, panelY, panelW, false);
        ModuleMenuWidgets.fitText(ctx, MenuLang.t("Нажмите на слот, чтобы выбрать предмет", "Click a slot to assign an item"), panelX + 22, panelY + 59, panelW - 44, 0.57F, 0xFFD5DFE5);
        // Widgets are drawn first, so the slots and popup paint over them.
        renderChildren(ctx, mx, my, delta);

        for (int i = 0; i < 9; i++) {
            int xx = gridX + i * (CELL + GAP);
            Role role = roleOf(i);
            drawSlot(ctx, xx, gridY, roleIcon(role), role != Role.NONE, 0xFF606060);
            // The labels show 1–9, while the stored indices are 0–8.
            ModuleMenuWidgets.fitText(ctx, net.minecraft.class_2561.method_43470(String.valueOf(i + 1)), xx + 13, gridY - 21, CELL - 16, 0.6F, 0xFFDDDDDD);
        }

        if (mode != ModConfig.CombatMode.SPEAR) {
            ModuleMenuWidgets.fitText(ctx, MenuLang.t("Броня", "Armor"), armorX - 2, gridY - 21, CELL + 8, 0.52F, 0xFFDDDDDD);
            // The armor slot always counts as filled. It uses the same stack as the ELYTRA or
            // CHESTPLATE role icon, with its own border colour.
            drawSlot(ctx, armorX, gridY, new net.minecraft.class_1799(cfg.armorChoice == ModConfig.ArmorChoice.ELYTRA ? net.minecraft.class_1802.field_8833 : net.minecraft.class_1802.field_22028), true, 0xFF92D8E8);
        }

        // The popup is drawn last so it covers the grid and buttons.
        if (popupSlot >= 0 || popupArmor) drawPopup(ctx, mx, my);
    }

    private void drawSlot(net.minecraft.class_332 ctx, int x, int y, net.minecraft.class_1799 icon, boolean filled, int border) {
        // A frame one pixel larger on each side forms the border. It takes the border colour only
        // when the slot is filled.
        ModuleMenuWidgets.round(ctx, x - 1, y - 1, CELL + 2, CELL + 2, 7, filled ? border : 0x707C99A7);
        ModuleMenuWidgets.round(ctx, x, y, CELL, CELL, 6, 0xA030485B);
        if (filled && !icon.method_7960()) {
            drawIcon(ctx, icon, x + 2, y + 2);
        }
    }

    private void drawPopup(net.minecraft.class_332 ctx, int mouseX, int mouseY) {
        boolean armor = popupArmor;
        String[] labels;
        net.minecraft.class_1799[] icons;
        if (armor) {
            labels = new String[]{MenuLang.s("Элитры", "Elytra"), MenuLang.s("Нагрудник", "Chestplate")};
            icons = new net.minecraft.class_1799[]{new net.minecraft.class_1799(net.minecraft.class_1802.field_8833), new net.minecraft.class_1799(net.minecraft.class_1802.field_22028)};
        } else {
            labels = new String[popupRoles.length];
            icons = new net.minecraft.class_1799[popupRoles.length];
            for (int i = 0; i < popupRoles.length; i++) {
                labels[i] = roleLabel(popupRoles[i]);
                icons[i] = roleIcon(popupRoles[i]);
            }
        }

        int count = labels.length;
        int w = count * CELL;
        // The backing panel extends 9 pixels past the cells on each side and 38 below their top,
        // leaving room for the hovered label.
        ModuleMenuWidgets.panel(ctx, popupX - 9, popupY - 9, w + 18, CELL + 38);
        int hovered = -1;
        for (int i = 0; i < count; i++) {
            int cx = popupX + i * CELL;
            boolean hover = inRect(mouseX, mouseY, cx, popupY, CELL, CELL);
            ModuleMenuWidgets.round(ctx, cx, popupY, CELL - 2, CELL, 6, hover ? 0xC06DA8BD : 0xA030485B);
            if (!icons[i].method_7960()) {
                drawIcon(ctx, icons[i], cx + 2, popupY + 2);
            }
            if (hover) hovered = i;
        }
        if (hovered >= 0) {
            // Only the hovered option's label is shown, beneath the row.
            ModuleMenuWidgets.fitText(ctx, net.minecraft.class_2561.method_43470(labels[hovered]), popupX + 4, popupY + CELL + 9, w - 8, 0.54F, 0xFFFFFFFF);
        }
    }

    private void drawIcon(net.minecraft.class_332 ctx, net.minecraft.class_1799 stack, int x, int y) {
        // Push and pop bracket the 2× scale, so later drawing keeps the normal transform. Because
        // the translation is applied before scaling, x and y are not doubled.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(x, y);
        ctx.method_51448().scale(2.0F, 2.0F);
        ctx.method_51427(stack, 0, 0);
        ctx.method_51448().popMatrix();
    }

    private net.minecraft.class_1799 roleIcon(Role r) {
        return switch (r) {
            case MACE -> new net.minecraft.class_1799(net.minecraft.class_1802.field_49814);
            case ELYTRA -> new net.minecraft.class_1799(net.minecraft.class_1802.field_8833);
            case FIREWORK -> new net.minecraft.class_1799(net.minecraft.class_1802.field_8639);
            case CHESTPLATE -> new net.minecraft.class_1799(net.minecraft.class_1802.field_22028);
            case WEAPON -> new net.minecraft.class_1799(net.minecraft.class_1802.field_22025);
            case WIND -> new net.minecraft.class_1799(net.minecraft.class_1802.field_49098);
            case PEARL -> new net.minecraft.class_1799(net.minecraft.class_1802.field_8634);
            case SWORD -> new net.minecraft.class_1799(net.minecraft.class_1802.field_22022);
            case SPEAR -> spearIcon();
            case GOLDEN_APPLE -> new net.minecraft.class_1799(net.minecraft.class_1802.field_8463);
            // NONE maps to the empty stack, which drawSlot and drawPopup skip.
            default -> net.minecraft.class_1799.field_8037;
        };
    }

    /**
     * Static cache shared by every instance of the screen.
     */
    private static net.minecraft.class_1799 spearIcon;

    // Looks up a netherite spear in the item registry, falling back to any spear item.
    private net.minecraft.class_1799 spearIcon() {
        // The search runs only while the cache is null. An empty-stack result is stored too, so
        // the registry is searched at most once.
        if (spearIcon == null) {
            net.minecraft.class_7922<net.minecraft.class_1792> reg = net.minecraft.class_7923.field_41178;
            spearIcon = reg.method_10220()
                    .filter(it -> {
                        String path = reg.method_10221(it).method_12832();
                        return path.contains("spear") && path.contains("netherite");
                    })
                    .findFirst()
                    .or(() -> reg.method_10220().filter(it -> reg.method_10221(it).method_12832().contains("spear")).findFirst())
                    .map(net.minecraft.class_1799::new)
                    .orElse(net.minecraft.class_1799.field_8037);
        }
        return spearIcon;
    }

    private String roleLabel(Role r) {
        return switch (r) {
            case MACE -> MenuLang.s("Булава", "Mace");
            case ELYTRA -> MenuLang.s("Элитры", "Elytra");
            case FIREWORK -> MenuLang.s("Фейерверки", "Fireworks");
            case CHESTPLATE -> MenuLang.s("Нагрудник", "Chestplate");
            case WEAPON -> MenuLang.s("Топор", "Axe");
            case WIND -> MenuLang.s("Заряд ветра", "Wind charge");
            case PEARL -> MenuLang.s("Эндер-перл", "Ender pearl");
            case SWORD -> MenuLang.s("Меч", "Sword");
            case SPEAR -> MenuLang.s("Копьё", "Spear");
            case GOLDEN_APPLE -> MenuLang.s("Золотое яблоко", "Golden apple");
            default -> MenuLang.s("Пусто", "Empty");
        };
    }

    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        // Left and top edges count as inside, right and bottom edges as outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean method_25404(net.minecraft.class_11908 key) {
        // Key code 256 closes an open popup without leaving the screen. Otherwise the key goes to
        // the base class.
        if (key.comp_4795() == 256 && (popupSlot >= 0 || popupArmor)) { closePopup(); return true; }
        return super.method_25404(key);
    }

    @Override
    public void method_25419() {
        // Saving here covers every way out that reaches this method, including the Done button,
        // before parent is passed to field_22787.
        ConfigManager.save();
        this.field_22787.method_1507(parent);
    }
}
