package com.welvobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvobex.config.ConfigManager;
import com.welvobex.core.DiveDash;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2868;
import net.minecraft.class_2886;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SessionResetTest {
    @Test
    void leavingAndJoiningOrANewPlayerDropsTheHelpersState() throws Exception {
        Game.start();
        assertNull(Game.bindModuleKey(DiveDash.BINDING_ID, GLFW.GLFW_KEY_V));
        try {
            ConfigManager.get().diveDashEnabled = true;
            class_746 p = Game.player();
            class_638 world = Game.client.field_1687;
            p.onGround = false;
            p.method_36457(90);
            Game.key(GLFW.GLFW_KEY_V);
            Game.tick(1);
            // Same player and world, but a new session: the dash cooldown is gone.
            Game.client.leaveWorld();
            Game.client.joinWorld(p, world);
            p.method_18799(class_243.field_1353);
            Game.key(GLFW.GLFW_KEY_V);
            Game.tick(1);
            assertEquals(-3.0, p.method_18798().field_1351);
        } finally {
            Game.bindModuleKey(DiveDash.BINDING_ID, -1);
        }

        // A manual use makes auto eat wait 10 ticks; a respawned player (a new object) eats at once.
        Game.start();
        ConfigManager.get().autoEat = true;
        Game.tick(30);
        Game.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0, 0);
        Game.tick(1);
        class_746 respawned = new class_746(Game.client.field_1687);
        respawned.field_3944 = Game.client.networkHandler;
        respawned.placeAt(0.5, 64, 0.5);
        respawned.onGround = true;
        respawned.hunger.foodLevel = 16;
        respawned.inventory.setStack(3, class_1799.of("minecraft:bread", 1));
        Game.client.field_1724 = respawned;
        Game.sent().clear();
        Game.tick(1);
        assertEquals(List.of(new class_2868(3), new class_2886(class_1268.field_5808, 0, 0)), Game.sent());
    }
}
