/*
 * Tests the Appearance tab: choosing a theme and cycling the menu language. Each choice is checked
 * in welvobex-appearance.json through SettingsMenuTest.file and in the strings the menu then
 * draws. restore() sets the in-memory values back to language 0 and "classic" and deletes the
 * file, so the next test starts from the defaults.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.welvobex.Game;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuAppearanceTest {
    @AfterEach
    void restore() throws Exception {
        MenuAppearance appearance = MenuAppearance.get();
        appearance.language = 0;
        appearance.theme = "classic";
        Files.deleteIfExists(SettingsMenuTest.DIR.resolve("welvobex-appearance.json"));
    }

    private static void openAppearance() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(0, "Appearance");
        Game.settle();
        assertInstanceOf(MenuAppearanceScreen.class, Game.client.field_1755);
    }

    @Test
    void theAppearanceTabSetsTheThemeAndTheMenusLanguage() throws Exception {
        openAppearance();
        // Clicking a theme writes it to the file at once, in lower case.
        Game.clickText(0, "Blue");
        assertEquals("blue", SettingsMenuTest.file("welvobex-appearance.json").get("theme").getAsString());
        Game.clickText(0, "Menu");
        Game.settle();
        // One click moves from the game language to language 1. The tab labels below are then in
        // Russian and the saved language is 1.
        Game.clickText(0, "Language: Game language");
        Game.settle();
        Game.clickText(0, "Функции"); // the Modules tab, now in Russian
        Game.settle();
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        assertTrue(Game.strings().containsAll(List.of("Настройки", "Функции", "Фильтр")));
        assertEquals(1, SettingsMenuTest.file("welvobex-appearance.json").get("language").getAsInt());
    }

    @Test
    void theLanguageCyclesAndResetRestoresTheDefaults() throws Exception {
        openAppearance();
        Game.clickText(0, "Noir");
        Game.clickText(0, "Menu");
        Game.settle();
        // The label cycles through three values: game language, then Russian, then English, then
        // back to game language.
        Game.clickText(0, "Language: Game language");
        Game.clickText(0, "Язык: Русский");
        Game.clickText(0, "Language: English");
        assertTrue(Game.strings().contains("Language: Game language"));
        Game.clickText(0, "Language: Game language");
        // The Reset label is in Russian because the language was just advanced. Reset returns to
        // the game language and replaces Noir with "classic".
        Game.clickText(0, "Сбросить внешний вид");
        assertTrue(Game.strings().contains("Language: Game language"));
        JsonObject file = SettingsMenuTest.file("welvobex-appearance.json");
        assertEquals(0, file.get("language").getAsInt());
        assertEquals("classic", file.get("theme").getAsString());
    }
}
