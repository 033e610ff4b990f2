/*
 * Tests the Spear Mace technique through the Game test harness, judged by the packet summary that
 * Game.packets() returns. While the player falls onto a zombie in spear mode, the mod is expected
 * to select the sword slot and to give the earlier slot back once the chance has passed. A left
 * click during the fall should switch to the mace, attack and go back to the sword. fallOntoZombie
 * builds the scene each test starts from, fallOntoZombieSwordInHand adds a charged sword chosen by
 * the player, and click returns what one click and one tick sent.
 */
package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SpearMaceTest {
    /** Spear Mace with sword, spear and mace in slots 1-3, a zombie below, and after 10 ticks (a swing at nothing is over) the player falling onto it. */
    static class_1309 fallOntoZombie() throws Exception {
        Game.start();
        ConfigManager.get().setCombatTechnique(ModConfig.CombatMode.SPEAR, true);
        Game.give(1, "diamond_sword", 1);
        Game.give(2, "diamond_spear", 1);
        Game.give(3, "mace", 1);
        // The zombie stands at y 66, straight below the drop point used by Game.fall.
        class_1309 zombie = Game.spawn(class_1299.ZOMBIE, 0.5, 66, 0.5);
        Game.tick(10);
        Game.fall(0.5, 70, 0.5, 0.8);
        return zombie;
    }

    /** The same with the sword selected by the player and fully charged. */
    static class_1309 fallOntoZombieSwordInHand() throws Exception {
        class_1309 zombie = fallOntoZombie();
        // Standing on the floor ends the first descent, so the mod no longer holds the sword slot
        // when the player picks it by hand.
        Game.player().placeAt(0.5, 64, 0.5);
        Game.player().onGround = true;
        // Key 2 selects hotbar slot 1, the sword; the 20 ticks that follow let its attack charge
        // fully.
        Game.key(GLFW.GLFW_KEY_2);
        Game.tick(20);
        Game.fall(0.5, 70, 0.5, 0.8);
        // The result is dropped so that each test's assertions see only what its own click sends.
        Game.packets();
        return zombie;
    }

    static String click() {
        Game.click(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0, 0);
        Game.tick(1);
        return Game.packets();
    }

    @Test
    void fallingOntoATargetBorrowsTheSwordSlotAndGivesItBackWhenTheChanceHasPassed() throws Exception {
        class_1309 zombie = fallOntoZombie();
        Game.tick(1);
        assertEquals("slot 1", Game.packets());
        // Removing the target ends the chance, so slot 0, the slot held before the borrowing, is
        // selected again.
        Game.client.field_1687.removeEntity(zombie.method_5628());
        Game.tick(1);
        assertEquals("slot 0", Game.packets());
        // the slot given back emptied meanwhile: a tool that broke still counts, a spent stack doesn't
        for (String item : List.of("diamond_axe", "ender_pearl")) {
            zombie = fallOntoZombie();
            // Slot 0 gets an item and is then emptied through a count of 0 while the sword is
            // borrowed. The broken axe still gets "slot 0" back, but the used-up pearl gets
            // nothing.
            Game.give(0, item, 1);
            Game.tick(1);
            Game.packets();
            Game.give(0, item, 0);
            Game.client.field_1687.removeEntity(zombie.method_5628());
            Game.tick(1);
            assertEquals(item.equals("diamond_axe") ? "slot 0" : "", Game.packets(), item);
        }
    }

    @Test
    void theSwordIsBorrowedOnlyForADescentOntoATargetInSpearReachWithSpearAndMaceAtHand() throws Exception {
        // Each block below breaks one condition and expects no packet at all. The last block
        // instead points the profile at another sword slot.
        fallOntoZombie();
        Game.give(38, "elytra", 1);
        Game.player().gliding = true;
        Game.tick(1);
        assertEquals("", Game.packets(), "gliding");
        fallOntoZombie();
        Game.give(2, "diamond_axe", 1);
        Game.tick(1);
        assertEquals("", Game.packets(), "no spear");
        // Moving the zombie 6 blocks to the side takes it out of spear reach.
        fallOntoZombie().placeAt(6.5, 66, 0.5);
        Game.tick(1);
        assertEquals("", Game.packets(), "out of reach");
        fallOntoZombie();
        ConfigManager.get().setCombatTechnique(ModConfig.CombatMode.ROCKET, true);
        Game.tick(1);
        assertEquals("", Game.packets(), "rocket mode");
        fallOntoZombie();
        Game.give(5, "netherite_sword", 1);
        // The mod reads swordSlot from the profile, so the borrowed slot follows it to 5.
        ConfigManager.get().spearProfile.swordSlot = 5;
        Game.tick(1);
        assertEquals("slot 5", Game.packets(), "the sword slot of the profile");
    }

    @Test
    void thePlayersOwnChoiceOfSlotEndsTheBorrowingWithoutGivingBack() throws Exception {
        class_1309 zombie = fallOntoZombie();
        Game.tick(1);
        Game.packets();
        // Key 5 selects slot 4. This is the only packet expected, because the player's own choice
        // cancels the give-back.
        Game.key(GLFW.GLFW_KEY_5);
        Game.tick(3);
        assertEquals("slot 4", Game.packets());
        Game.client.field_1687.removeEntity(zombie.method_5628());
        Game.tick(1);
        Game.spawn(class_1299.ZOMBIE, 0.5, 66, 0.5);
        Game.tick(1);
        assertEquals("slot 1", Game.packets(), "a new target is a new chance");
        // Slot 4, the one to return to, now holds bread, so landing sends nothing.
        Game.give(4, "bread", 1);
        Game.player().onGround = true;
        Game.tick(1);
        assertEquals("", Game.packets(), "the slot to give back holds something else now");
    }

    @Test
    void aLeftClickWhileFallingHitsWithTheMaceAndGoesBackToTheSwordOncePerDescent() throws Exception {
        class_1309 zombie = fallOntoZombieSwordInHand();
        // Expected order: position sync, the mace in slot 3, the hit, then back to the sword in
        // slot 1, which stays selected afterwards.
        assertEquals("move, slot 3, attack " + zombie.method_5628() + ", slot 1", click());
        assertEquals(1, Game.player().method_31548().method_67532());
        Game.tick(10);
        assertEquals("", click(), "the descent is spent");
        Game.player().onGround = true;
        Game.tick(10);
        Game.fall(0.5, 70, 0.5, 0.8);
        // Standing for 10 ticks and falling again starts a fresh descent, which allows one more
        // strike.
        assertEquals("move, slot 3, attack " + zombie.method_5628() + ", slot 1", click(), "a new descent");
    }

    @Test
    void theStrikeNeedsATargetTheFilterAllowsAChargedSwordAndAReadyMace() throws Exception {
        fallOntoZombieSwordInHand();
        ConfigManager.get().targetFilter = ModConfig.TargetFilter.PLAYERS;
        assertEquals("", click(), "players only");
        fallOntoZombieSwordInHand();
        // A 20-tick cooldown on the mace stack in slot 3 blocks the strike.
        Game.player().method_7357().set(Game.player().method_31548().method_5438(3), 20);
        assertEquals("", click(), "mace on cooldown");
        class_1309 zombie = fallOntoZombieSwordInHand();
        // With 9 ticks since the last attack, the sword can finish charging before the target is
        // reached, so the click waits. Three ticks later it strikes.
        Game.player().lastAttackedTicks = 9;
        assertEquals("", click(), "waits: the sword charges before the target is reached");
        Game.tick(3);
        assertEquals("move, slot 3, attack " + zombie.method_5628() + ", slot 1", click());
        zombie = fallOntoZombieSwordInHand();
        // At 0 ticks the sword cannot charge in time, so the strike goes ahead at once.
        Game.player().lastAttackedTicks = 0;
        assertEquals("move, slot 3, attack " + zombie.method_5628() + ", slot 1", click(), "no time to charge");
    }

    @Test
    void aMaceHitByHandSpendsTheDescent() throws Exception {
        class_1309 zombie = fallOntoZombieSwordInHand();
        // Dropping from 68.8 instead of 70 brings the zombie within reach of the first click.
        Game.fall(0.5, 68.8, 0.5, 0.8);
        Game.key(GLFW.GLFW_KEY_4);
        // Selecting the mace by hand sends its own slot change first, and the mod does not switch
        // back afterwards.
        assertEquals("slot 3, move, attack " + zombie.method_5628(), click());
        Game.key(GLFW.GLFW_KEY_2);
        Game.tick(20);
        // That mace hit used up the descent, so the later click is a plain sword attack with no
        // mace switch.
        assertEquals("slot 1, attack " + zombie.method_5628(), click(), "a plain sword hit");
    }
}
