package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_2848;
import net.minecraft.class_2886;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AutoGlideTest {
    /** A player in the air wearing an elytra with fireworks in hand, auto open elytra on (and the Rocket Mace cycle, which opens it too, off). */
    private static class_746 fallingWithElytraAndFireworks() throws Exception {
        Game.start();
        ConfigManager.get().autoGlide = true;
        ConfigManager.get().rocketMaceEnabled = false;
        class_746 p = Game.player();
        p.placeAt(0.5, 80, 0.5);
        p.onGround = false;
        Game.give(38, "elytra", 1);
        Game.give(0, "firework_rocket", 3);
        return p;
    }

    private static List<?> useFirework() {
        Game.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0, 0);
        Game.tick(1);
        return Game.sent();
    }

    @Test
    void aFireworkUsedInTheAirSendsStartGlidingBeforeTheUse() throws Exception {
        class_746 p = fallingWithElytraAndFireworks();
        assertEquals(List.of(new class_2848(p, class_2848.class_2849.field_12982), new class_2886(class_1268.field_5808, 0, 0)), useFirework());
        assertTrue(p.method_6128());
    }

    @Test
    void notOnTheGroundNorWhileGlidingNorWithoutAnElytraNorWhenOff() throws Exception {
        List<?> useOnly = List.of(new class_2886(class_1268.field_5808, 0, 0));
        fallingWithElytraAndFireworks().onGround = true;
        assertEquals(useOnly, useFirework());
        fallingWithElytraAndFireworks().gliding = true;
        assertEquals(useOnly, useFirework());
        fallingWithElytraAndFireworks();
        Game.give(38, "netherite_chestplate", 1);
        assertEquals(useOnly, useFirework());
        fallingWithElytraAndFireworks();
        ConfigManager.get().autoGlide = false;
        assertEquals(useOnly, useFirework());
    }
}
