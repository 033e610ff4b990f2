package com.welvobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.config.ConfigManager;

import java.util.List;

import net.minecraft.class_2848;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AntiHungerTest {
    @Test
    void startSprintingIsNotSentWhileOn() throws Exception {
        Game.start();
        ConfigManager.get().antiHunger = true;
        class_746 p = Game.player();
        Game.hold(GLFW.GLFW_KEY_LEFT_CONTROL);
        Game.hold(GLFW.GLFW_KEY_W);
        Game.tick(1);
        assertTrue(p.sprinting);
        assertEquals(List.of(), Game.sent());
        // Stopping is still told, and with the option off the start goes out again.
        Game.release(GLFW.GLFW_KEY_W);
        Game.tick(1);
        ConfigManager.get().antiHunger = false;
        Game.hold(GLFW.GLFW_KEY_W);
        Game.tick(1);
        assertEquals(List.of(new class_2848(p, class_2848.class_2849.STOP_SPRINTING), new class_2848(p, class_2848.class_2849.field_12981)), Game.sent());
    }
}
