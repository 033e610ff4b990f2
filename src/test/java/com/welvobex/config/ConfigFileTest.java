package com.welvobex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ModConfig.CombatMode;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigFileTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("welvobex.json");

    @Test
    void whatTheMenuSavedComesBackAtTheNextLoadIntoTheSameObjects() throws Exception {
        Game.start();
        ModConfig cfg = ConfigManager.get();
        ModConfig.CombatProfile spear = cfg.profile(CombatMode.SPEAR);
        spear.maceSlot = 3;
        spear.attrPairs.add(new ModConfig.AttrPair(1, 3));
        Game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        Game.tick(1);
        Game.settle();
        Game.clickText(0, "Auto Attack");
        Game.clickText(0, "Spear Mace");
        Game.client.method_1507(null);

        cfg.autoAttack = false;
        cfg.activeCombatMode = CombatMode.ROCKET;
        spear.maceSlot = -1;
        spear.attrPairs.clear();
        ConfigManager.load(); // as the start does
        assertSame(cfg, ConfigManager.get());
        assertSame(spear, cfg.profile(CombatMode.SPEAR));
        assertTrue(cfg.autoAttack);
        assertEquals(CombatMode.SPEAR, cfg.activeCombatMode);
        assertEquals(3, spear.maceSlot);
        assertEquals(3, spear.attrPairs.getFirst().slotB);
    }

    @Test
    void aMissingOrBrokenFileGivesTheDefaults() throws Exception {
        Game.start();
        ModConfig cfg = ConfigManager.get();
        cfg.swapDelayMs = 120;
        cfg.profile(CombatMode.SPEAR).maceSlot = 3;
        Files.deleteIfExists(FILE);
        ConfigManager.load();
        assertEquals(50, cfg.swapDelayMs);
        assertEquals(-1, cfg.profile(CombatMode.SPEAR).maceSlot);

        cfg.swapDelayMs = 120;
        Files.writeString(FILE, "{ \"swapDelayMs\": ");
        ConfigManager.load();
        assertEquals(50, cfg.swapDelayMs);

        // a value that cannot be read back gets its default alone
        Files.writeString(FILE, "{ \"activeCombatMode\": \"FLYING\", \"swapDelayMs\": 120, \"spearProfile\": { \"maceSlot\": 4 } }");
        cfg.activeCombatMode = CombatMode.SPEAR;
        ConfigManager.load();
        assertEquals(CombatMode.ROCKET, cfg.activeCombatMode);
        assertEquals(120, cfg.swapDelayMs);
        assertEquals(4, cfg.profile(CombatMode.SPEAR).maceSlot);
        assertTrue(cfg.profile(CombatMode.SPEAR).spearComboEnabled);
        Files.delete(FILE);
    }
}
