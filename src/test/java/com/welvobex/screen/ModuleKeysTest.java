/*
 * Drives the module menu's key binding through the Game harness: a right click opens a row's
 * panel, a click on its "Key:" button arms capture, and the next key or mouse button is stored
 * through ModuleBindings in welvobex-module-keys.json. The tests then check what capture refuses
 * (a key another row holds, the menu key), cancel and delete, and that a bound key toggles or runs
 * its row once the menu is closed. Bindings stay in ModuleBindings across tests, so unbind clears
 * them after each one.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_243;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ModuleKeysTest {
    /**
     * Every row a test here may bind; unbind clears only these, so a test that binds another id
     * must clear it itself.
     */
    private static final List<String> IDS = List.of("features/auto_attack", "features/stun_slam", "features/dive_dash",
            "rocket_mace/configure_hotbar");

    @AfterEach
    void unbind() throws Exception {
        // Bindings are cleared first and the file deleted last, so neither memory nor disk holds a
        // binding for the next test.
        for (String id : IDS) ModuleBindings.assign(id, -1);
        Files.deleteIfExists(SettingsMenuTest.DIR.resolve("welvobex-module-keys.json"));
    }

    /** Right click on the row, then a click on its key button: the next key or button binds it. */
    private static void startBinding(String row, String button) throws Exception {
        // Button 1 is the right click that opens the row's panel; settle lets it open before the
        // second click looks for the button's text.
        Game.clickText(1, row);
        Game.settle();
        Game.clickText(0, button);
        Game.settle();
    }

    @Test
    void aRowsKeyButtonTakesTheNextKeyWhichTogglesItInGame() throws Exception {
        Game.start();
        Game.openMenu();
        startBinding("Auto Attack", "Key: None");
        assertTrue(Game.strings().contains("Press a key"));
        Game.key(GLFW.GLFW_KEY_K);
        assertTrue(Game.strings().contains("Key: K"));
        // The key is stored as its GLFW code under the row's id.
        assertEquals(GLFW.GLFW_KEY_K, SettingsMenuTest.file("welvobex-module-keys.json").get("features/auto_attack").getAsInt());
        SettingsMenuTest.escape(); // leaves the row's panel
        SettingsMenuTest.escape(); // closes the menu

        // With the menu closed, K reaches the binding instead of the capture, and one tick runs
        // it.
        Game.key(GLFW.GLFW_KEY_K);
        Game.tick(1);
        assertTrue(ConfigManager.get().autoAttack);
        assertEquals("Auto Attack: on", Game.player().actionBar.getString());
        assertTrue(SettingsMenuTest.file("welvobex.json").get("autoAttack").getAsBoolean());
    }

    @Test
    void escCancelsDeleteClearsAndTakenKeysAreRefused() throws Exception {
        Game.start();
        ModuleBindings.assign("features/stun_slam", GLFW.GLFW_KEY_J);
        Game.openMenu();
        startBinding("Auto Attack", "Key: None");
        // Esc cancels the capture without binding anything.
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(Game.strings().contains("Key: None"));

        startBinding("Auto Attack", "Key: None");
        // J belongs to stun_slam, so it is refused and capture stays armed for the next tries.
        Game.key(GLFW.GLFW_KEY_J);
        assertTrue(Game.strings().contains("Key already assigned"));
        Game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        // Right shift opens the menu, so it cannot be bound either.
        assertTrue(Game.strings().contains("Reserved for menu"));
        Game.click(3, 200, 150); // a mouse button binds too
        assertTrue(Game.strings().contains("Key: Mouse 4"));

        // A plain click on a bound button arms it again, and Delete then clears it instead of
        // binding.
        Game.clickText(0, "Key: Mouse 4");
        Game.key(GLFW.GLFW_KEY_DELETE);
        assertTrue(Game.strings().contains("Key: None"));
        // Only stun_slam is left, as 74, GLFW's code for J; Auto Attack's entry is gone from the
        // file.
        assertEquals("{\n  \"features/stun_slam\": 74\n}", Files.readString(SettingsMenuTest.DIR.resolve("welvobex-module-keys.json")));
    }

    @Test
    void boundKeysRunTheRowsActionOrButton() throws Exception {
        Game.start();
        ModuleBindings.assign("features/dive_dash", GLFW.GLFW_KEY_G);
        // Game.click(1, 0, 0) below presses that button, and the hotbar screen must open.
        ModuleBindings.assign("rocket_mace/configure_hotbar", -3); // the right mouse button
        // The feature is on and the player in the air before G is pressed; the test then expects
        // method_18798 to differ from class_243.field_1353.
        ConfigManager.get().diveDashEnabled = true;
        Game.player().onGround = false;
        Game.player().method_36457(90);
        Game.key(GLFW.GLFW_KEY_G);
        Game.tick(1);
        assertNotEquals(class_243.field_1353, Game.player().method_18798());

        Game.click(1, 0, 0);
        Game.tick(1);
        assertInstanceOf(HotbarManagerScreen.class, Game.client.field_1755);
    }
}
