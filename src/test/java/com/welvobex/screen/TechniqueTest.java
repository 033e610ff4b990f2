/*
 * Tests switching between the Rocket Mace and Spear Mace techniques from the menu or from a bound
 * key: the combat mode, the enabled flags and the HUD follow the click, a helper already using an
 * item is stopped first, a profile's auto sort runs once on enable, and each mode keeps its own
 * profile. ModConfig holds one CombatProfile per CombatMode, and activeProfile follows
 * activeCombatMode.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.ElytraMaceClient;
import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.config.ModConfig.CombatMode;

import java.util.List;

import net.minecraft.class_1713;
import net.minecraft.class_1802;
import net.minecraft.class_2596;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TechniqueTest {
    @Test
    void theSpearMaceRowMakesSpearActiveAndTurnsRocketMaceOff() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(0, "Spear Mace");
        ModConfig cfg = ConfigManager.get();
        assertEquals(CombatMode.SPEAR, cfg.activeCombatMode);
        assertFalse(ElytraMaceClient.isRocketMaceEnabled());
        // The first text drawn in the frame is the HUD's mode name.
        assertEquals("Spear Mace", Game.frame().getFirst().string()); // the HUD's mode
        assertEquals("SPEAR", SettingsMenuTest.file("welvobex.json").get("activeCombatMode").getAsString());
    }

    @Test
    void aTechniqueChangeCancelsTheHelperInFlightAndGivesTheSlotBack() throws Exception {
        Game.start();
        ConfigManager.get().autoEat = true;
        Game.give(0, "mace", 1);
        Game.give(4, "bread", 8);
        // Food at 10 with bread in slot 4 lets auto eat start on the next tick.
        Game.player().method_7344().foodLevel = 10;
        Game.tick(1);
        assertTrue(Game.player().method_6115()); // eating from slot 4
        // The binding is undone in finally, so a failing step leaves no K binding for later tests.
        ModuleBindings.assign("spear_mace/spear_mace", GLFW.GLFW_KEY_K);
        try {
            Game.sent().clear();
            Game.key(GLFW.GLFW_KEY_K);
            Game.tick(1);
        } finally {
            ModuleBindings.assign("spear_mace/spear_mace", -1);
        }
        assertEquals(CombatMode.SPEAR, ConfigManager.get().activeCombatMode);
        List<class_2596<?>> sent = Game.sent();
        // The first two packets stop eating and select slot 0 again, where the mace is.
        assertEquals(List.of(new class_2846(class_2846.Action.RELEASE_USE_ITEM), new class_2868(0)), sent.subList(0, 2), sent.toString());
    }

    @Test
    void turningATechniqueOnWithAutoSortOnEnableSortsTheHotbarOnce() throws Exception {
        Game.start();
        ModConfig.CombatProfile spear = ConfigManager.get().profile(CombatMode.SPEAR);
        spear.autoSortOnEnable = true;
        spear.swordSlot = 0;
        // The profile wants sword, spear and mace in hotbar slots 0 to 2, while the items lie in
        // slots 9 to 11.
        spear.spearSlot = 1;
        spear.maceSlot = 2;
        Game.give(9, "diamond_sword", 1);
        Game.give(10, "diamond_spear", 1);
        Game.give(11, "mace", 1);
        Game.openMenu();
        Game.clickText(0, "Spear Mace");
        SettingsMenuTest.escape();
        Game.tick(1);
        assertTrue(Game.player().method_31548().method_5438(2).method_31574(class_1802.field_49814));
        // Sorting the three items takes three clicks with action class_1713.field_7791.
        assertEquals(3, Game.sent().stream().filter(p -> p instanceof class_2813 c && c.action() == class_1713.field_7791).count());
        Game.give(9, "mace", 1);
        Game.tick(5);
        // Game.sent is not cleared, so the count still being 3 after a new mace and five ticks
        // shows the sort ran only on enable.
        assertEquals(3, Game.sent().stream().filter(p -> p instanceof class_2813).count());
    }

    @Test
    void eachTechniqueKeepsItsOwnProfileAndTurningOneOffLeavesNoneActive() throws Exception {
        Game.start();
        Game.openMenu();
        // The first "Auto Sort on" in the frame is Rocket Mace's, as the checks that follow show.
        class_332.Text rocketSort = Game.frame().stream().filter(t -> t.string().equals("Auto Sort on")).findFirst().orElseThrow();
        Game.click(0, rocketSort.x() + 1, rocketSort.y() + 2);
        ModConfig cfg = ConfigManager.get();
        assertTrue(cfg.profile(CombatMode.ROCKET).autoSortOnEnable);
        assertFalse(cfg.profile(CombatMode.SPEAR).autoSortOnEnable);

        Game.clickText(0, "Spear Mace");
        assertFalse(cfg.activeProfile().autoSortOnEnable);
        // A second click turns the technique off.
        Game.clickText(0, "Spear Mace"); // off again: the mode stays, no technique is on
        assertEquals(CombatMode.SPEAR, cfg.activeCombatMode);
        assertFalse(ElytraMaceClient.isRocketMaceEnabled() || cfg.activeProfile().spearComboEnabled);
        Game.clickText(0, "Rocket Mace");
        assertEquals(CombatMode.ROCKET, cfg.activeCombatMode);
        // Rocket Mace switches the mode back and uses the rocket profile changed earlier.
        assertTrue(cfg.rocketMaceEnabled && cfg.activeProfile().autoSortOnEnable);
        assertFalse(cfg.profile(CombatMode.SPEAR).spearComboEnabled);
    }
}
