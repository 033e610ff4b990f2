package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AutoAttackTest {
    /** A zombie below, the player falling at dy above its head with this velocity, looking at it: the packets of one tick. */
    static String rocketTick(double dx, double dy, double dz, double vx, double vy) throws Exception {
        Game.start();
        Game.give(3, "mace", 1);
        Game.give(38, "diamond_chestplate", 1);
        class_238 box = Game.spawn(class_1299.ZOMBIE, 0.5, 66, 0.5).method_5829();
        Game.fall(0.5 + dx, box.field_1325 + dy - Game.player().eyeHeight, 0.5 + dz, 0);
        Game.player().method_18799(new class_243(vx, vy, 0));
        class_243 center = box.method_1005();
        Game.lookAt(center.field_1352, center.field_1351, center.field_1350);
        Game.tick(1);
        return Game.packets();
    }

    @Test
    void inSpearModeItSwingsTheMaceAtATargetItFallsOntoOncePerDescentAndAtMostOnceIn250Ms() throws Exception {
        Game.start();
        ConfigManager.get().setCombatTechnique(ModConfig.CombatMode.SPEAR, true);
        ConfigManager.get().autoAttack = true;
        Game.give(0, "mace", 1);
        class_1309 zombie = Game.spawn(class_1299.ZOMBIE, 0.5, 66, 0.5);
        Game.tick(10);
        assertEquals("", Game.packets(), "standing");
        Game.fall(0.5, 68.8, 0.5, 0.8);
        Game.tick(1);
        assertEquals("move, attack " + zombie.method_5628(), Game.packets());
        Game.player().onGround = true;
        Game.tick(1);
        Game.fall(0.5, 68.8, 0.5, 0.8);
        Game.tick(1);
        assertEquals("", Game.packets(), "a new descent within 250 ms");
        Thread.sleep(260);
        Game.tick(1);
        assertEquals("move, attack " + zombie.method_5628(), Game.packets());
        Thread.sleep(260);
        Game.tick(1);
        assertEquals("", Game.packets(), "once per descent");
    }

    @Test
    void inSpearModeWithTheSwordItRunsTheWholeStrike() throws Exception {
        class_1309 zombie = SpearMaceTest.fallOntoZombie();
        ConfigManager.get().autoAttack = true;
        Game.tick(1);
        assertEquals("slot 1, move, slot 3, attack " + zombie.method_5628() + ", slot 0", Game.packets());
    }

    @Test
    void inRocketModeItSwingsOnlyWhenThePreparedStrikeIsReady() throws Exception {
        Game.start();
        ConfigManager.get().autoAttack = true;
        Game.give(3, "mace", 1);
        Game.key(GLFW.GLFW_KEY_4);
        class_1309 zombie = Game.spawn(class_1299.ZOMBIE, 0.5, 66, 0.5);
        Game.fall(0.5, 68.8, 0.5, 0.8);
        Game.tick(10);
        assertEquals("slot 3", Game.packets(), "a mace in hand, but no chestplate to strike in");
        Game.give(38, "diamond_chestplate", 1);
        Game.tick(4);
        assertEquals("command, move, attack " + zombie.method_5628(), Game.packets());
    }

    @Test
    void theMaceIsPreparedForATargetComingIntoReachWithinTheLeadEvenBetweenTicks() throws Exception {
        assertEquals("slot 3", rocketTick(0, 4.59, 0, 0, -0.8), "3 blocks reach after 2 ticks at 0.8");
        assertEquals("", rocketTick(0, 4.61, 0, 0, -0.8));
        assertEquals("slot 3", rocketTick(-4, 2, 2.5, 8, -0.02), "passing by within reach half a tick from now");
        assertEquals("", rocketTick(-4, 2, 2.7, 8, -0.02), "passing by out of reach");
    }
}
