/*
 * Tests the module menu itself: how it opens (right shift, or Mod Menu's config factory with a
 * parent to return to), row clicks and the mouse wheel, a row's settings panel, Ctrl+F search,
 * dragging and folding windows, and the silence of its button clicks. Results are checked both in
 * ConfigManager and in the JSON files under the Fabric config directory. The helpers DIR, escape,
 * file and strings are package-wide and serve the other screen tests too. After each test the menu
 * is closed before its layout file is deleted, so no window position carries over.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsMenuTest {
    /**
     * Resolved once when the class loads; every file these tests read or delete is resolved
     * against it.
     */
    static final Path DIR = FabricLoader.getInstance().getConfigDir();


    /** Esc, then frames until the closing animation has run its action. */
    static void escape() throws Exception {
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Game.settle();
    }

    static JsonObject file(String name) throws Exception {
        // Parses the named file as a JSON object on each call; a missing file throws from
        // Files.readString.
        return JsonParser.parseString(Files.readString(DIR.resolve(name))).getAsJsonObject();
    }

    static List<String> strings(List<class_332.Text> texts) {
        // Drops the positions and keeps each text's string, in draw order.
        return texts.stream().map(class_332.Text::string).toList();
    }

    @AfterEach
    void forgetLayout() throws Exception {
        // Order matters: deleting the file first would let the closing menu write it back.
        Game.client.method_1507(null); // an open menu saves its layout when it is removed
        Files.deleteIfExists(DIR.resolve("welvobex-menu.json"));
    }

    @Test
    void rightShiftOpensTheModuleMenuWithItsFourWindows() throws Exception {
        Game.start();
        Game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        // One tick lets the key's handler open the screen.
        Game.tick(1);
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        List<String> text = Game.strings();
        assertTrue(text.containsAll(List.of("Settings", "Features", "Rocket Mace", "Spear Mace")), text.toString());
    }

    @Test
    void modMenusFactoryOpensTheMenuAndClosingReturnsToItsParent() throws Exception {
        Game.start();
        // An empty anonymous screen stands as the parent Mod Menu passes in.
        class_437 mods = new class_437(class_2561.method_43470("Mods")) {};
        Game.client.method_1507(mods);
        // The first "modmenu" entrypoint is taken as this mod's.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        Game.client.method_1507(api.getModConfigScreenFactory().create(mods));
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        // settle lets the opening finish before Esc; closing must then give back the very same
        // parent object.
        Game.settle();
        escape();
        assertSame(mods, Game.client.field_1755);
        // After closing, welvobex.json is on disk with ROCKET as the combat mode.
        assertEquals("ROCKET", file("welvobex.json").get("activeCombatMode").getAsString());
    }

    @Test
    void aRowClickTogglesItsOptionAndSavesTheFile() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(0, "Auto Attack");
        assertTrue(ConfigManager.get().autoAttack);
        assertTrue(file("welvobex.json").get("autoAttack").getAsBoolean());
        // A second click flips the option back and saves again.
        Game.clickText(0, "Auto Attack");
        assertFalse(file("welvobex.json").get("autoAttack").getAsBoolean());
    }

    @Test
    void theWheelReachesARowBelowAWindowsFoldAndTurnsItOn() throws Exception {
        Game.start();
        Game.openMenu();
        assertFalse(Game.strings().contains("Auto Eat"));
        class_332.Text title = Game.text("Features");
        // The cursor sits 40 pixels below the Features title, inside that window; 20 wheel steps
        // of -1 scroll until Auto Eat shows.
        Game.client.mouse.moveCursor(title.x(), title.y() + 40);
        for (int i = 0; i < 20; i++) Game.client.mouse.method_1598(Game.client.method_22683().method_4490(), 0, -1);
        Game.clickText(0, "Auto Eat");
        assertTrue(ConfigManager.get().autoEat);
        assertTrue(file("welvobex.json").get("autoEat").getAsBoolean());
    }

    @Test
    void aRowsSettingsPanelHasItsSlidersCyclesAndButtons() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(1, "Dive Dash");
        // The right click opens the panel, and settle returns the texts drawn once it is open.
        assertTrue(strings(Game.settle()).containsAll(List.of("Use key: None", "Dash speed", "3.0 blocks/tick", "Dash cooldown")));
        class_332.Text speed = Game.text("Dash speed");
        // 62 pixels from the label lands on the slider's right end, its highest value, 50.
        Game.click(0, speed.x() + 62, speed.y() + 4); // the slider's right end
        assertEquals(50, ConfigManager.get().diveDashSpeed);
        assertEquals(50, file("welvobex.json").get("diveDashSpeed").getAsInt());

        Game.clickText(0, "Filter"); // a row with no on/off opens its panel on a left click too
        Game.settle();
        // One click steps the cycle from "Players + Mobs" to PLAYERS.
        Game.clickText(0, "Players + Mobs");
        assertEquals(ModConfig.TargetFilter.PLAYERS, ConfigManager.get().targetFilter);
        assertEquals("PLAYERS", file("welvobex.json").get("targetFilter").getAsString());

        Game.clickText(0, "Configure"); // Spear Mace's "Configure Hotbar" opens its screen
        assertInstanceOf(HotbarManagerScreen.class, Game.client.field_1755);
    }

    @Test
    void ctrlFSearchesTheRowsAndTheirSettings() throws Exception {
        Game.start();
        Game.openMenu();
        Game.search("speed");
        List<String> found = strings(Game.settle());
        assertTrue(found.contains("Dive Dash"), found.toString()); // by its "Dash speed"
        // Rows with "speed" in neither their name nor their settings are hidden.
        assertFalse(found.contains("Stun Slam") || found.contains("Filter"), found.toString());
        // Esc clears the search, so the hidden rows come back.
        escape();
        assertTrue(Game.strings().contains("Stun Slam"));
        // a query wider than the field, read from its start, keeps the field's text size
        Game.search("dash");
        int y = Game.text("dash").y();
        " dash dash dash dash dash da".codePoints().forEach(Game.client.keyboard::charTyped);
        for (int i = 0; i < 32; i++) Game.key(GLFW.GLFW_KEY_LEFT);
        assertEquals(y, Game.text("dash dash dash dash dash dash da").y());
    }

    @Test
    void draggedAndFoldedWindowsAreKeptInTheMenuFile() throws Exception {
        Game.start();
        Game.openMenu();
        class_332.Text title = Game.text("Settings");
        // The title is dragged 10 pixels down, which the reopened menu must show within 1 pixel.
        Game.drag(title.x() + 1, title.y() + 2, title.x() + 1, title.y() + 12);
        Game.clickText(1, "Features"); // a right click on a header folds its window
        Game.clickText(0, "Settings"); // and so does a left click that doesn't move
        escape();
        // Opened without a parent, the menu closes to no screen, saving its layout.
        assertNull(Game.client.field_1755);
        JsonObject windows = file("welvobex-menu.json").getAsJsonObject("windows");
        // Both windows folded above are saved as folded under these ids.
        assertTrue(windows.getAsJsonObject("combatant-columns-0").get("folded").getAsBoolean());
        assertTrue(windows.getAsJsonObject("combatant-columns-1").get("folded").getAsBoolean());

        Game.openMenu();
        assertEquals(title.y() + 10, Game.text("Settings").y(), 1);
        List<String> text = Game.strings();
        // Folded windows draw no rows, so the rows of both stay hidden after reopening.
        assertFalse(text.contains("Stun Slam") || text.contains("Filter"), text.toString());
    }

    @Test
    void buttonClicksAreSilentInTheModsMenusOnly() throws Exception {
        Game.start();
        class_437 other = new class_437(class_2561.method_43470("Other")) {
            @Override
            protected void method_25426() {
                // A plain button at (10, 10), 100 by 20, which the click at (20, 15) hits.
                method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {}).method_46434(10, 10, 100, 20).method_46431());
            }
        };
        Game.client.method_1507(other);
        // The sound manager's record of played sounds, cleared before each check.
        List<class_2960> played = Game.client.method_1483().played;
        played.clear();
        Game.click(0, 20, 15);
        assertEquals(List.of(class_2960.method_60656("ui.button.click")), played);
        played.clear();

        Game.client.method_1507(null);
        Game.openMenu();
        Game.clickText(1, "Dive Dash");
        Game.settle();
        Game.clickText(0, "Use key: None");
        // A button click in the mod's menu plays nothing.
        assertEquals(List.of(), played);
    }
}
