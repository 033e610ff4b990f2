package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsMenuTest {
    @Test
    void rightShiftOpensTheModuleMenuWithItsFourWindows() throws Exception {
        Game.start();
        Game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        Game.tick(1);
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        List<String> text = Game.strings();
        assertTrue(text.containsAll(List.of("Settings", "Features", "Rocket Mace", "Spear Mace")), text.toString());
    }
}
