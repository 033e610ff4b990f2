/*
 * Drives the hotbar manager screen and auto-sort from start to finish. The first test assigns
 * roles through the cell popups and reads each change back from welvobex.json. The other tests
 * fill inventory slots with Game.give, start auto-sort in different ways, and compare the packets
 * recorded by Game.sent() with the inventory that results. rocketLayout writes slots straight into
 * the config profile, click() builds the packets the tests expect, and stack, id, hotbar and bar
 * read the player's state. openCell sets the shared popupY, which popupOptions and pick then use,
 * so it must run before either of them.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2596;
import net.minecraft.class_2813;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J24 (hotbar layout in HotbarManagerScreen) and J23 (auto-sort from its four triggers). */
class HotbarLayoutTest {
    /**
     * These are the only two actions in the expected packets. For SWAP, the button is the hotbar
     * index that the slot is swapped with: click(20, 0, SWAP) leaves the mace in hotbar slot 0.
     */
    private static final class_1713 SWAP = class_1713.field_7791, PICKUP = class_1713.field_7790;

    @Test
    void configureHotbarAssignsRolesAndTheWornPieceSavingEachChange() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(0, "Configure", 0);
        assertInstanceOf(HotbarManagerScreen.class, Game.client.field_1755);
        assertTrue(Game.strings().contains("Hotbar manager - Rocket Mace"));

        assign("1", "Mace");
        assertEquals(0, saved("rocketProfile").get("maceSlot").getAsInt());
        assign("2", "Fireworks");
        assertEquals(1, saved("rocketProfile").get("fireworkSlot").getAsInt());
        assign("1", "Sword"); // one role a slot: the mace leaves slot 1
        // -1 marks a role with no slot.
        assertEquals(-1, saved("rocketProfile").get("maceSlot").getAsInt());
        assertEquals(0, saved("rocketProfile").get("swordSlot").getAsInt());
        assign("3", "Chestplate");
        assertEquals(2, saved("rocketProfile").get("chestplateSlot").getAsInt());

        // The armour cell: wearing the chestplate frees its slot, and slots are then offered the elytra instead.
        openCell("Armor", 10);
        pick("Chestplate");
        assertEquals("CHESTPLATE", saved("rocketProfile").get("armorChoice").getAsString());
        assertEquals(-1, saved("rocketProfile").get("chestplateSlot").getAsInt());
        openCell("3", 3);
        assertEquals(List.of("Sword", "Axe", "Spear", "Mace", "Elytra", "Fireworks", "Wind charge", "Ender pearl",
                "Golden apple", "Empty"), popupLabels());
        pick("Elytra");
        assertEquals(2, saved("rocketProfile").get("elytraSlot").getAsInt());
        // Choosing Empty clears the role that held the slot, so fireworkSlot returns to -1.
        assign("2", "Empty");
        assertEquals(-1, saved("rocketProfile").get("fireworkSlot").getAsInt());

        openCell("4", 3);
        Game.key(GLFW.GLFW_KEY_ESCAPE); // closes the popup alone
        assertInstanceOf(HotbarManagerScreen.class, Game.client.field_1755);
        assertTrue(popupLabels().isEmpty());
        Game.clickText(0, "Done", 0);
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);

        // Spear Mace keeps its own layout, with no armour cell and no elytra or firework role.
        Game.clickText(0, "Configure", 1);
        List<String> spear = Game.strings();
        assertTrue(spear.contains("Hotbar manager - Spear Mace") && !spear.contains("Armor"), spear.toString());
        openCell("5", 3);
        assertEquals(List.of("Sword", "Axe", "Spear", "Mace", "Chestplate", "Wind charge", "Ender pearl",
                "Golden apple", "Empty"), popupLabels());
        pick("Spear");
        assertEquals(4, saved("spearProfile").get("spearSlot").getAsInt());
        // The spear goes into spearProfile only; the rocket profile's spearSlot stays -1.
        assertEquals(-1, saved("rocketProfile").get("spearSlot").getAsInt());
    }

    @Test
    void autoSortFromTheMenuMovesTheStacksAndPutsOnTheChosenPiece() throws Exception {
        Game.start();
        rocketLayout(ModConfig.ArmorChoice.ELYTRA);
        Game.give(20, "mace", 1);
        Game.give(15, "firework_rocket", 16);
        Game.give(12, "firework_rocket", 64);
        Game.give(25, "elytra", 1);
        Game.give(38, "netherite_chestplate", 1);
        Game.openMenu();
        Game.clickText(0, "Auto Sort", 0);

        // Trace: the mace swaps from 20 into hotbar 0, and the 64-stack at 12 is chosen over the
        // 16 at 15. The elytra is picked up at 25 and clicked onto 6, which puts it on and takes
        // the chestplate into the cursor. The chestplate is set down at 25 and then swapped into
        // hotbar 2. The worn piece is addressed as slot 6 in packets but read as inventory index
        // 38.
        assertEquals(List.of(click(20, 0, SWAP), click(12, 1, SWAP), // the biggest firework stack
                click(25, 0, PICKUP), click(6, 0, PICKUP), click(25, 0, PICKUP), // elytra on, chestplate off
                click(25, 2, SWAP)), Game.sent());
        assertEquals(List.of("mace", "firework_rocket", "netherite_chestplate"), hotbar(3));
        assertEquals(64, stack(1).method_7947());
        assertEquals("elytra", id(stack(38)));

        // A second sort finds everything in place, so the count of sent packets stays at six.
        Game.clickText(0, "Auto Sort", 0); // all in place: nothing more is sent
        assertEquals(6, Game.sent().size());
    }

    @Test
    void autoSortFromTheHotbarScreenSortsThatTechniquesLayout() throws Exception {
        Game.start();
        ModConfig.CombatProfile spear = ConfigManager.get().spearProfile;
        spear.maceSlot = 0;
        spear.spearSlot = 1;
        spear.swordSlot = 2;
        Game.give(30, "diamond_spear", 1);
        Game.give(31, "netherite_sword", 1);
        Game.give(9, "mace", 1);
        Game.give(22, "netherite_chestplate", 1);
        Game.openMenu();
        Game.clickText(0, "Configure", 1);
        Game.clickText(0, "Auto-sort", 0);

        // Only two PICKUPs are needed because nothing was worn, so there is no piece to set back
        // down.
        assertEquals(List.of(click(9, 0, SWAP), click(22, 0, PICKUP), click(6, 0, PICKUP),
                click(31, 2, SWAP), click(30, 1, SWAP)), Game.sent());
        assertEquals(List.of("mace", "diamond_spear", "netherite_sword"), hotbar(3));
        assertEquals("netherite_chestplate", id(stack(38)));
    }

    @Test
    void aBoundKeyRunsAutoSort() throws Exception {
        Game.start();
        // With CHESTPLATE chosen, the diamond chestplate is put on from slot 12, so the
        // chestplate's hotbar slot 2 is left as air. The elytra goes to hotbar 3.
        rocketLayout(ModConfig.ArmorChoice.CHESTPLATE);
        Game.give(10, "mace", 1);
        Game.give(11, "firework_rocket", 8);
        Game.give(12, "diamond_chestplate", 1);
        Game.give(13, "elytra", 1);
        Game.openMenu();
        // A button-1 click on Auto Sort opens its options, where the "Key: None" binding row is.
        Game.clickText(1, "Auto Sort", 0);
        Game.settle();
        Game.clickText(0, "Key: None", 0);
        Game.key(GLFW.GLFW_KEY_K);
        assertTrue(Game.strings().contains("Key: K"));
        try {
            closeMenu();
            Game.key(GLFW.GLFW_KEY_K);
            Game.tick(1);
            assertEquals(List.of(click(10, 0, SWAP), click(11, 1, SWAP),
                    click(12, 0, PICKUP), click(6, 0, PICKUP), click(13, 3, SWAP)), Game.sent());
            assertEquals(List.of("mace", "firework_rocket", "air", "elytra"), hotbar(4));
            assertEquals("diamond_chestplate", id(stack(38)));
        } finally {
            // Done in finally so that K is unbound even when an assertion fails and does not carry
            // over into later tests.
            ModuleBindings.assign("rocket_mace/auto_sort", -1);
        }
    }

    @Test
    void turningTheTechniqueOnSortsOnceNoScreenIsOpenKeepingTheWornPiece() throws Exception {
        Game.start();
        rocketLayout(ModConfig.ArmorChoice.ELYTRA);
        Game.give(20, "mace", 1);
        Game.give(21, "firework_rocket", 3);
        Game.give(22, "elytra", 1);
        Game.give(38, "netherite_chestplate", 1);
        Game.openMenu();
        // Each pair of clicks turns the technique off and on again. Nothing is sent while the
        // "Auto Sort on" option is off.
        Game.clickText(0, "Rocket Mace", -1); // off: nothing to sort yet
        Game.tick(1);
        Game.clickText(0, "Rocket Mace", -1);
        Game.tick(1);
        assertTrue(Game.sent().isEmpty(), "Auto Sort on Enable is off");

        Game.clickText(0, "Auto Sort on", 0);
        Game.clickText(0, "Rocket Mace", -1);
        Game.tick(1);
        Game.clickText(0, "Rocket Mace", -1);
        Game.tick(1);
        assertTrue(Game.sent().isEmpty(), "waits while the menu is open");
        closeMenu();
        Game.tick(2);
        // Three swaps and no PICKUP: the worn netherite chestplate stays on even though ELYTRA is
        // chosen, and the elytra goes to hotbar 3.
        assertEquals(List.of(click(20, 0, SWAP), click(21, 1, SWAP), click(22, 3, SWAP)), Game.sent());
        assertEquals("netherite_chestplate", id(stack(38)));
    }

    @Test
    void withoutAWorldOrALayoutAutoSortSaysSoAndMovesNothing() throws Exception {
        Game.start();
        Game.give(20, "mace", 1);
        Game.openMenu();
        Game.clickText(0, "Auto Sort", 0);
        assertEquals("§cAssign a mace, firework and spare chest item", bar());
        Game.clickText(0, "Auto Sort", 1);
        assertEquals("§cAssign a sword, spear and mace", bar());
        // With the spear combo off, the sword is no longer required, so the message asks only for
        // a spear and a mace.
        ConfigManager.get().spearProfile.spearComboEnabled = false;
        Game.clickText(0, "Auto Sort", 1);
        assertEquals("§cAssign a spear and mace", bar());
        Game.clickText(0, "Configure", 0);
        Game.clickText(0, "Auto-sort", 0);
        assertEquals("§cSet up the hotbar first", bar());

        rocketLayout(ModConfig.ArmorChoice.ELYTRA);
        Game.player().spectator = true; // out of the game world: a spectator
        Game.clickText(0, "Auto-sort", 0);
        assertEquals("§eSorting is available in a game world", bar());
        // Cleared so that the next assertion proves the menu's Auto Sort wrote the message again.
        Game.player().actionBar = null;
        Game.clickText(0, "Done", 0);
        Game.clickText(0, "Auto Sort", 0);
        assertEquals("§eSorting is available in a game world", bar());
        assertTrue(Game.sent().isEmpty());
        // The mace is still at 20, so the refused sorts moved nothing.
        assertEquals("mace", id(stack(20)));
    }


    private static void closeMenu() throws InterruptedException {
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Game.settle();
        // The check fails the test right here if a screen is still open after the two Escapes.
        assertNull(Game.client.field_1755);
    }

    private static void rocketLayout(ModConfig.ArmorChoice worn) {
        ModConfig.CombatProfile rocket = ConfigManager.get().rocketProfile;
        rocket.maceSlot = 0;
        rocket.fireworkSlot = 1;
        rocket.chestplateSlot = 2;
        rocket.elytraSlot = 3;
        rocket.armorChoice = worn;
    }

    /** Opens the popup of the cell under the label (a slot number or "Armor"). */
    private static void openCell(String label, int dx) {
        // Example: for a label at y 100, the cell is clicked at y 119 and the popup row is read at
        // y 142.
        class_332.Text t = Game.text(label, 0);
        popupY = t.y() + 42;
        Game.click(0, t.x() + dx, t.y() + 19);
    }

    /**
     * Set by openCell and read by popupOptions and pick.
     */
    private static int popupY;

    private static void assign(String slot, String role) {
        openCell(slot, 3);
        pick(role);
    }

    /** The popup shows an option's name only under the pointer: hover along its row to read them. */
    private static Map<String, Double> popupOptions() {
        // The strings drawn while the pointer is at 0, 0 are the baseline. At each 6-pixel step,
        // the first new string is the name of the option under the pointer. putIfAbsent keeps the
        // leftmost x for each name, and the LinkedHashMap keeps the names in left-to-right order,
        // which popupLabels returns.
        Game.client.mouse.moveCursor(0, 0);
        List<String> plain = Game.strings();
        Map<String, Double> options = new LinkedHashMap<>();
        for (double x = 1; x < Game.client.method_22683().method_4486(); x += 6) {
            Game.client.mouse.moveCursor(x, popupY);
            double at = x;
            Game.strings().stream().filter(s -> !plain.contains(s)).findFirst().ifPresent(s -> options.putIfAbsent(s, at));
        }
        return options;
    }

    private static List<String> popupLabels() {
        return new ArrayList<>(popupOptions().keySet());
    }

    private static void pick(String option) {
        Double x = popupOptions().get(option);
        // Fails with the option's name instead of clicking at a null x.
        assertTrue(x != null, option + " not offered");
        Game.click(0, x, popupY);
    }

    private static JsonObject saved(String profile) throws Exception {
        // The file is read fresh on each call, so each assertion shows the change was written to
        // disk, not only held in memory.
        String json = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welvobex.json"));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(profile);
    }

    private static class_2596<?> click(int slot, int button, class_1713 action) {
        return new class_2813(0, slot, button, action);
    }

    private static class_1799 stack(int slot) {
        return Game.player().method_31548().method_5438(slot);
    }

    private static String id(class_1799 stack) {
        // Empty stacks read as "air", so hotbar() shows gaps such as the one at slot 2 in
        // aBoundKeyRunsAutoSort.
        return stack.method_7960() ? "air" : net.minecraft.class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    private static List<String> hotbar(int slots) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < slots; i++) ids.add(id(stack(i)));
        return ids;
    }

    private static String bar() {
        // null when no action-bar message has been set.
        return Game.player().actionBar == null ? null : Game.player().actionBar.getString();
    }
}
