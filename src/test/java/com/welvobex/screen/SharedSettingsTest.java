/*
 * Checks settings shared by the techniques, changed either through the menu or directly in
 * ConfigManager, against what the game then does: which entity the sector attack hits, whether the
 * elytra durability warning shows, and how obstacle check and swap delay change the chestplate
 * swap. spawn and attack are small harness helpers, and the last two tests reuse RocketMaceTest's
 * setup, dive and packet formatting.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.core.RocketMaceTest;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2824;

import org.junit.jupiter.api.Test;

class SharedSettingsTest {
    private static class_1297 spawn(class_1299<?> type, double x, double z) {
        // Puts the entity at height 64 at the given x and z and adds it to the client world.
        class_1297 entity = type.create(Game.client.field_1687);
        entity.placeAt(x, 64, z);
        Game.client.field_1687.addEntity(entity);
        return entity;
    }

    private static List<class_2596<?>> attack() {
        // The sent list is cleared first so only this click's packets count, and of them only the
        // class_2824 ones are kept.
        Game.sent().clear();
        Game.click(0, 0, 0);
        Game.tick(1);
        return Game.sent().stream().filter(p -> p instanceof class_2824).toList();
    }

    @Test
    void theFilterChosenInTheMenuPicksWhomTheSectorAttackHits() throws Exception {
        Game.start();
        ConfigManager.get().attackSector = true;
        Game.give(0, "mace", 1);
        class_1297 zombie = spawn(class_1299.ZOMBIE, 0.5, 2.5);
        class_1297 other = spawn(class_1299.PLAYER, 1.5, 3.5);
        // The zombie at (0.5, 2.5) is nearer than the player at (1.5, 3.5), so the default filter
        // hits it.
        assertEquals(List.of(new class_2824(zombie.method_5628())), attack()); // the nearest, by default

        Game.openMenu();
        Game.clickText(0, "Filter");
        Game.settle();
        Game.clickText(0, "Players + Mobs"); // to Players
        // The first Esc leaves the panel, the second closes the menu.
        SettingsMenuTest.escape();
        SettingsMenuTest.escape();
        assertEquals(List.of(new class_2824(other.method_5628())), attack());
    }

    @Test
    void theDurabilityWarningRowTurnsTheWarningOffAndOn() throws Exception {
        Game.start();
        class_1799 elytra = class_1799.of("minecraft:elytra", 1);
        // Leaves 5 points of durability on the elytra in slot 1.
        elytra.setDamage(elytra.method_7936() - 5);
        Game.player().method_31548().setStack(1, elytra);
        Game.openMenu();
        Game.clickText(0, "Durability"); // off
        SettingsMenuTest.escape();
        // The warning is checked in the air; with the row off, the action bar stays null.
        Game.player().onGround = false;
        Game.tick(2);
        assertNull(Game.player().actionBar);

        Game.openMenu();
        Game.clickText(0, "Durability"); // on
        SettingsMenuTest.escape();
        Game.tick(2);
        assertEquals("§cElytra durability is running out", Game.player().actionBar.getString());
    }

    @Test
    void obstacleCheckDropsAPreparedTargetBehindABlockOnlyWhenOn() throws Exception {
        // The same dive runs twice, check on then off, with a fresh setup each time.
        for (boolean check : new boolean[] {true, false}) {
            RocketMaceTest.rocketSetup();
            ConfigManager.get().checkObstruction = check;
            RocketMaceTest.dive(67);
            Game.tick(2); // chestplate on, mace selected
            // The block is placed only after the chestplate is on.
            Game.client.field_1687.solidBlocks.add(new class_2338(0, 66, 0));
            Game.sent().clear();
            Game.tick(3);
            assertEquals(check ? List.of("class_2868[slot=0]", "class_2813[syncId=0, slot=6, button=2, action=field_7791]", "class_2868[slot=0]")
                    : List.of(),
                    RocketMaceTest.sent(), "check " + check);
            // With the check on, the packets take the chestplate off again so slot 38 holds the
            // elytra; with it off, nothing is sent and the chestplate stays.
            assertEquals(check ? "elytra" : "netherite_chestplate", RocketMaceTest.item(38));
        }
    }

    @Test
    void swapDelayPutsTheChestplateOnThatMuchEarlier() throws Exception {
        RocketMaceTest.rocketSetup(); // no swap delay
        RocketMaceTest.dive(75); // the zombie 10.7 below the eyes: out of reach in 2 ticks at 1.5 a tick
        Game.tick(1);
        assertEquals(List.of(), RocketMaceTest.sent());
        // At 50 ms a tick, 300 ms adds 6 ticks: 8 ticks at 1.5 a tick cover 12 blocks, past the
        // 10.7, so the swap goes out on the next tick.
        ConfigManager.get().swapDelayMs = 300; // 6 ticks more
        Game.tick(1);
        assertEquals(List.of("class_2813[syncId=0, slot=6, button=2, action=field_7791]"), RocketMaceTest.sent());
        assertEquals("netherite_chestplate", RocketMaceTest.item(38));
    }
}
