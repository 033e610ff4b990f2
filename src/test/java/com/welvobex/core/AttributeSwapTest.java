package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AttributeSwapTest {
    static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT;

    /** A sword in slot 0 paired with the item given to slot 1, and a zombie in front of the player. */
    static class_1309 pairWith(String item) throws Exception {
        Game.start();
        Game.give(0, "diamond_sword", 1);
        Game.give(1, item, 1);
        ModConfig.CombatProfile profile = ConfigManager.get().activeProfile();
        profile.attrSwap = true;
        profile.attrPairs.add(new ModConfig.AttrPair(0, 1));
        Game.tick(20);
        return Game.spawn(class_1299.ZOMBIE, 0.5, 64, 2.5);
    }

    @Test
    void attackingOnTheHeldSlotHitsWithItsPairAndReturnsOnRelease() throws Exception {
        class_1309 zombie = pairWith("diamond_axe");
        Game.button(LEFT, true);
        Game.tick(3);
        assertEquals("slot 1, attack " + zombie.method_5628(), Game.packets());
        Game.button(LEFT, false);
        Game.tick(1);
        assertEquals("slot 0", Game.packets());
    }

    @Test
    void aSpearPairReturnsAtOnceAndASpearNotReadyWaitsUpToTwoSeconds() throws Exception {
        class_1309 zombie = pairWith("diamond_spear");
        Game.button(LEFT, true);
        Game.tick(1);
        assertEquals("slot 1, attack " + zombie.method_5628() + ", slot 0", Game.packets());
        zombie = pairWith("diamond_spear");
        Game.player().method_7357().set(Game.player().method_31548().method_5438(1), 5);
        Game.click(LEFT, 0, 0);
        Game.tick(1);
        assertEquals("slot 1, slot 0", Game.packets(), "not ready: back at once");
        Game.tick(5);
        assertEquals("slot 1, attack " + zombie.method_5628() + ", slot 0", Game.packets(), "ready");
        pairWith("diamond_spear");
        Game.player().method_7357().set(Game.player().method_31548().method_5438(1), 45);
        Game.click(LEFT, 0, 0);
        Game.tick(50);
        assertEquals("slot 1, slot 0", Game.packets(), "given up after 40 ticks");
    }

    @Test
    void onlyAnEnabledPairOfTheHeldSlotWithSomethingToSwapToFires() throws Exception {
        String[] plain = {"other slot", "empty pair slot", "pair off", "swap off"};
        for (String why : plain) {
            class_1309 zombie = pairWith("diamond_axe");
            ModConfig.CombatProfile profile = ConfigManager.get().activeProfile();
            switch (why) {
                case "other slot" -> Game.give(1, "diamond_sword", 1);
                case "empty pair slot" -> Game.player().method_31548().setStack(1, null);
                case "pair off" -> profile.attrPairs.getFirst().enabled = false;
                default -> profile.attrSwap = false;
            }
            if (why.equals("other slot")) {
                Game.key(GLFW.GLFW_KEY_2);
                Game.tick(20);
                Game.packets();
            }
            Game.click(LEFT, 0, 0);
            Game.tick(1);
            assertEquals("attack " + zombie.method_5628(), Game.packets(), why);
        }
    }

    @Test
    void usingAnItemEndsTheSwapAtOnce() throws Exception {
        pairWith("diamond_axe");
        Game.button(LEFT, true);
        Game.tick(1);
        Game.packets();
        Game.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0, 0);
        Game.tick(1);
        assertEquals("slot 0, use", Game.packets());
    }
}
