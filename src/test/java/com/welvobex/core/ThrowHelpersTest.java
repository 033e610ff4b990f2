/*
 * Tests two throw helpers that use a wind charge from slot 1 and then select slot 0 again. Pearl
 * Boost fires after the server teleports the player to where it last reported the thrown pearl;
 * the charge is used looking straight down, while the player's own pitch stays as it was. Elytra
 * Potion fires once a splash potion thrown while gliding appears along the view; the charge is
 * used with the same yaw and pitch. throwPearl and throwPotion do the player's part, and land and
 * spawnPotion play the server's replies.
 */
package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.util.List;

import net.minecraft.class_10182;
import net.minecraft.class_10264;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2708;
import net.minecraft.class_2868;
import net.minecraft.class_2886;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** J16 Pearl Boost and J17 Elytra Potion: a wind charge after a thrown pearl or splash potion. */
class ThrowHelpersTest {
    /**
     * The pearl's last reported position, 20 blocks along z from the origin. Only a teleport to
     * this point counts as the pearl's landing.
     */
    private static final class_243 LANDING = new class_243(0.5, 64.0, 20.5);

    /** A player on the floor with pearls in slot 0 and wind charges in 1 throws a pearl forward; the server spawns it. */
    private static int throwPearl() throws Exception {
        Game.start();
        ConfigManager.get().pearlBoost = true;
        Game.give(0, "ender_pearl", 16);
        Game.give(1, "wind_charge", 16);
        class_746 player = Game.player();
        // A pitch of -10 looks slightly upward. The test later checks that the mod restores it
        // after its own straight-down use.
        player.method_36457(-10.0F);
        Game.useKey();
        Game.tick(1);
        // The server's pearl starts 0.1 below the eyes, moves at 1.5 times the look vector and
        // names the player as its owner.
        int pearl = Game.spawn(class_1299.field_6082, player.method_33571().method_1031(0.0, -0.1, 0.0),
                player.method_5828(1.0F).method_1021(1.5), player.method_5628());
        Game.tick(1);
        // Last seen by the server where it lands.
        Game.client.networkHandler.method_64553(new class_10264(pearl, new class_10182(LANDING, class_243.field_1353, 0.0F, 0.0F), true));
        Game.tick(1);
        return pearl;
    }

    /** The server's side of a landing pearl: the player teleported to a place, the pearl gone. */
    private static void land(int pearl, class_243 at) {
        // The server's teleport moves the player to the given point with pitch -10, and the pearl
        // entity then disappears.
        Game.client.networkHandler.method_11157(new class_2708(1, new class_10182(at, class_243.field_1353, 0.0F, -10.0F)));
        Game.client.field_1687.removeEntity(pearl);
    }

    @Test
    void pearlBoostUsesAChargeStraightDownOnceThePearlHasTeleportedThePlayer() throws Exception {
        land(throwPearl(), LANDING);
        Game.tick(1);
        // The first two packets belong to the throw. What follows must be: slot 1, a use at pitch
        // 90 (straight down), slot 0.
        List<?> sent = Game.sent();
        assertEquals(List.of(new class_2868(1), new class_2886(class_1268.field_5808, 0.0F, 90.0F), new class_2868(0)),
                sent.subList(2, sent.size()), sent.toString());
        assertTrue(Game.player().method_36455() == -10.0F && Game.player().method_31548().method_67532() == 0);
    }

    @Test
    void noBoostAfterATeleportAwayFromThePearlOrALandingLaterThanSixTicks() throws Exception {
        // The teleport lands 30 blocks away from LANDING, so nothing beyond the two throw packets
        // is sent.
        land(throwPearl(), new class_243(30.5, 64.0, 0.5));
        Game.tick(3);
        assertEquals(2, Game.sent().size(), Game.sent().toString());

        land(throwPearl(), LANDING);
        // Kept in the air for 7 ticks after the teleport, the player reaches the floor after the
        // six-tick window has passed.
        Game.player().onGround = false;
        Game.tick(7);
        Game.player().onGround = true;
        Game.tick(1);
        assertEquals(2, Game.sent().size(), Game.sent().toString());
    }

    /** A gliding player with a splash potion in slot 0 and wind charges in 1 throws the potion along the view (30, 20). */
    private static class_746 throwPotion(boolean gliding) throws Exception {
        Game.start();
        ConfigManager.get().elytraPot = true;
        Game.give(0, "splash_potion", 1);
        Game.give(1, "wind_charge", 16);
        Game.give(38, "elytra", 1);
        class_746 player = Game.player();
        // The player is placed at y 100 in the air, with yaw 30 and pitch 20, the view the potion
        // and charge must follow.
        player.placeAt(0.5, 100.0, 0.5);
        player.onGround = false;
        player.gliding = gliding;
        player.method_36456(30.0F);
        player.method_36457(20.0F);
        Game.useKey();
        Game.tick(1);
        return player;
    }

    /**
     * The potion appears the given number of blocks along the view from the eyes, moving at half
     * the look vector and owned by the player.
     */
    private static void spawnPotion(class_746 player, double ahead) {
        class_243 look = player.method_5828(1.0F);
        Game.spawn(class_1299.SPLASH_POTION, player.method_33571().method_1019(look.method_1021(ahead)), look.method_1021(0.5),
                player.method_5628());
    }

    @Test
    void elytraPotionFollowsThePotionOnceSeenWithAChargeAlongTheView() throws Exception {
        class_746 player = throwPotion(true);
        // Before the potion entity appears, only the throw's own use packet has been sent.
        Game.tick(2);
        assertEquals(List.of(new class_2886(class_1268.field_5808, 30.0F, 20.0F)), Game.sent());
        spawnPotion(player, 0.0);
        Game.tick(1);
        assertEquals(List.of(new class_2886(class_1268.field_5808, 30.0F, 20.0F), new class_2868(1),
                new class_2886(class_1268.field_5808, 30.0F, 20.0F), new class_2868(0)), Game.sent());
    }

    @Test
    void noChargeWithoutGlidingAfterTurningAwayOrWithThePotionOutOfSight() throws Exception {
        // Each case must leave the single throw packet as the only one sent.
        spawnPotion(throwPotion(false), 0.0);
        Game.tick(2);
        assertEquals(1, Game.sent().size(), Game.sent().toString());

        class_746 player = throwPotion(true);
        // Turning 10 degrees away before the potion appears stops the charge.
        player.method_36456(40.0F);
        spawnPotion(player, 0.0);
        Game.tick(2);
        assertEquals(1, Game.sent().size(), Game.sent().toString());

        player = throwPotion(true);
        // A solid block 2 blocks along the view hides a potion spawned 4 blocks out.
        class_243 wall = player.method_33571().method_1019(player.method_5828(1.0F).method_1021(2.0));
        Game.client.field_1687.solidBlocks.add(class_2338.method_49638(wall));
        spawnPotion(player, 4.0);
        Game.tick(2);
        assertEquals(1, Game.sent().size(), Game.sent().toString());
    }
}
