package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AttackSectorTest {
    /** The player standing at (0.5, 64, 0.5) facing +z with a charged sword and Attack Sector on. */
    static void start() throws Exception {
        Game.start();
        ConfigManager.get().attackSector = true;
        Game.give(0, "diamond_sword", 1);
        Game.tick(20);
    }

    static String click() {
        Game.click(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0, 0);
        Game.tick(1);
        return Game.packets();
    }

    static String hit(class_1309 target) {
        return "attack " + target.method_5628();
    }

    @Test
    void aLeftClickHitsTheNearestTargetInTheSectorNotTheCrosshair() throws Exception {
        start();
        Game.spawn(class_1299.ZOMBIE, 0.5, 64, 3.2);
        class_1309 nearer = Game.spawn(class_1299.ZOMBIE, 1.7, 64, 1.9);
        assertEquals(hit(nearer), click());
    }

    @Test
    void theSectorReachesItsEdgesAndNoFurther() throws Exception {
        start();
        class_1309 edge = Game.spawn(class_1299.ZOMBIE, 1.5, 64, 1.5);
        assertEquals(hit(edge), click(), "45 degrees to the side of a 90 degree sector");
        edge.placeAt(1.5, 64, 1.4);
        assertEquals("", click(), "48 degrees");
        edge.placeAt(1.5, 64, 1.5);
        Game.tick(10);
        ConfigManager.get().attackSectorAngle = 60;
        assertEquals("", click(), "a 60 degree sector");
        start();
        Game.player().placeAt(0.5, 70, 0.5);
        class_1309 below = Game.spawn(class_1299.ZOMBIE, 0.5, 0, 0.5);
        below.placeAt(0.5, Game.player().method_33571().field_1351 - 2.99 - below.height, 0.5);
        assertEquals(hit(below), click(), "straight below, 2.99 away");
        below.placeAt(0.5, below.y - 0.02, 0.5);
        assertEquals("", click(), "3.01 away");
    }

    @Test
    void theTargetMustBeInSightAndOfTheKindTheFilterPicks() throws Exception {
        start();
        Game.spawn(class_1299.ZOMBIE, 0.5, 64, 3.0);
        Game.client.field_1687.solidBlocks.add(new class_2338(0, 65, 1));
        assertEquals("", click(), "behind a block");
        start();
        class_1309 zombie = Game.spawn(class_1299.ZOMBIE, 0.5, 64, 1.5);
        class_1309 player = Game.spawn(class_1299.PLAYER, 1.5, 64, 2.5);
        ConfigManager.get().targetFilter = ModConfig.TargetFilter.PLAYERS;
        assertEquals(hit(player), click(), "players");
        ConfigManager.get().targetFilter = ModConfig.TargetFilter.MOBS;
        zombie.placeAt(-0.5, 64, 2.5);
        player.placeAt(0.5, 64, 1.5);
        assertEquals(hit(zombie), click(), "mobs");
    }

    @Test
    void theSpearStrikeAndAutoAttackTakeTheSectorTargetToo() throws Exception {
        class_1309 zombie = SpearMaceTest.fallOntoZombieSwordInHand();
        ConfigManager.get().attackSector = true;
        zombie.placeAt(1.5, 66, 2.5);
        Game.player().method_36457(0);
        assertEquals("move, slot 3, " + hit(zombie) + ", slot 1", click());
        Game.start();
        ConfigManager.get().setCombatTechnique(ModConfig.CombatMode.SPEAR, true);
        ConfigManager.get().attackSector = true;
        ConfigManager.get().autoAttack = true;
        Game.give(0, "mace", 1);
        zombie = Game.spawn(class_1299.ZOMBIE, 1.5, 66, 1.5);
        Game.tick(10);
        Game.fall(0.5, 68.8, 0.5, 0.8);
        Game.player().method_36457(0);
        Game.tick(1);
        assertEquals("move, move, " + hit(zombie), Game.packets());
    }
}
