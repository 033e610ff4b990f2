package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2604;
import net.minecraft.class_2743;
import net.minecraft.class_2868;
import net.minecraft.class_2886;
import net.minecraft.class_746;
import net.minecraft.class_8042;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J15: an ender pearl thrown upward is met by a wind charge. */
class PearlCatchTest {
    /** A fresh player with pearls in slot 0 and wind charges in 1, the catch on in this mode, at most 12 blocks. */
    private static class_746 ready(ModConfig.PearlCatchMode mode) throws Exception {
        Game.start();
        ConfigManager.get().pearlCatch = true;
        ConfigManager.get().pearlCatchMode = mode;
        ConfigManager.get().pearlCatchDistance = 12;
        Game.give(0, "ender_pearl", 16);
        Game.give(1, "wind_charge", 16);
        return Game.player();
    }

    /** The player looks up at this pitch and throws a pearl (one tick). */
    private static class_746 throwAt(float pitch) {
        Game.player().method_36457(pitch);
        Game.useKey();
        Game.tick(1);
        return Game.player();
    }

    /** The packets hold the throw, then slot 1, the wind charge's use (returned) and slot 0 again. */
    private static class_2886 windUseAfterThrow(List<class_2596<?>> packets, float pitch) {
        assertEquals(4, packets.size(), packets.toString());
        assertEquals(List.of(new class_2886(class_1268.field_5808, 0.0F, pitch), new class_2868(1), new class_2868(0)),
                List.of(packets.get(0), packets.get(1), packets.get(3)), packets.toString());
        class_2886 use = (class_2886) packets.get(2);
        assertEquals(class_1268.field_5808, use.method_12551());
        return use;
    }

    /** In a fresh JVM the solver runs interpreted, slower than the 50 ms a catch may take: one untimed round first. */
    @BeforeAll
    static void warmUp() throws Exception {
        ready(ModConfig.PearlCatchMode.DISTANCE);
        class_746 player = throwAt(-60.0F);
        flyPearl(player, pearlFlight(player), 10);
    }

    @Test
    void fastModeFiresTheChargeInTheThrowsFlushAndGivesLookAndSlotBack() throws Exception {
        ready(ModConfig.PearlCatchMode.FAST);
        class_746 player = throwAt(-60.0F);
        List<List<class_2596<?>>> flushes = Game.client.connection.flushes;
        assertEquals(1, flushes.size(), flushes.toString());
        class_2886 wind = windUseAfterThrow(flushes.get(0), -60.0F);
        // On the pearl's path, a little under the throw's line (the pearl falls).
        assertTrue(wind.pitch() > -60.0F && wind.pitch() < -54.0F, wind.toString());
        assertTrue(player.method_31548().method_67532() == 0 && player.method_36454() == 0.0F && player.method_36455() == -60.0F);
    }

    @Test
    void distanceModeWaitsForTheServersPearlAndMeetsItNoCloserThanTheSetDistance() throws Exception {
        ready(ModConfig.PearlCatchMode.DISTANCE);
        Game.give(0, "ender_pearl", 1); // its last: the hand is empty after the throw
        class_746 player = throwAt(-90.0F);
        class_243[][] flight = pearlFlight(player);
        // The player has since stepped up a block: a charge sent from there when the pearl spawns would meet it
        // 10 blocks up, closer than the 12 set.
        player.placeAt(0.5, 65.0, 0.5);
        assertEquals(1, Game.sent().size());
        int age = flyPearl(player, flight, 15);
        double met = meetingDistance(player, flight, windUseAfterThrow(Game.sent(), -90.0F), age);
        assertTrue(met >= 12.0, "met " + met + " blocks up, sent at pearl age " + age);
        assertTrue(player.method_31548().method_67532() == 0 && player.method_36455() == -90.0F);
    }

    @Test
    void aSecondPressOnTheCoolingPearlKeepsTheCatchButAnotherSlotEndsIt() throws Exception {
        ready(ModConfig.PearlCatchMode.DISTANCE);
        class_746 player = throwAt(-60.0F);
        throwAt(-60.0F);
        assertEquals(2, Game.sent().size());
        assertTrue(flyPearl(player, pearlFlight(player), 15) >= 0, Game.sent().toString());

        ready(ModConfig.PearlCatchMode.DISTANCE);
        player = throwAt(-60.0F);
        Game.key(GLFW.GLFW_KEY_3);
        Game.tick(1);
        assertEquals(-1, flyPearl(player, pearlFlight(player), 6));
        assertEquals(List.of(new class_2886(class_1268.field_5808, 0.0F, -60.0F), new class_2868(2)), Game.sent());
    }

    @Test
    void noCatchOnAFlatThrowOrWithoutAReadyChargeAndAnOffHandChargeKeepsTheSlot() throws Exception {
        ready(ModConfig.PearlCatchMode.FAST);
        throwAt(-20.0F);
        assertEquals(1, Game.sent().size(), Game.sent().toString());

        ready(ModConfig.PearlCatchMode.FAST).method_7357().set(class_1799.of("minecraft:wind_charge", 1), 5);
        throwAt(-60.0F);
        assertEquals(1, Game.sent().size(), Game.sent().toString());

        ready(ModConfig.PearlCatchMode.FAST);
        Game.give(40, "wind_charge", 1);
        throwAt(-60.0F);
        List<class_2596<?>> sent = Game.sent();
        assertEquals(2, sent.size(), sent.toString());
        assertEquals(class_1268.field_5810, ((class_2886) sent.get(1)).method_12551());
    }

    /** The server's pearl: where it is and how fast it flies at each age (gravity 0.03, then drag, per tick). */
    private static class_243[][] pearlFlight(class_746 player) {
        class_243[][] flight = new class_243[2][40];
        flight[0][0] = player.method_33571().method_1031(0.0, -0.1, 0.0);
        flight[1][0] = player.method_5828(1.0F).method_1021(1.5);
        for (int age = 1; age < 40; age++) {
            class_243 v = flight[1][age - 1];
            flight[1][age] = new class_243(v.field_1352 * 0.99F, (v.field_1351 - 0.03) * 0.99F, v.field_1350 * 0.99F);
            flight[0][age] = flight[0][age - 1].method_1019(flight[1][age]);
        }
        return flight;
    }

    /**
     * Plays the server in real time: the pearl's spawn and velocity in one bundle, then every 50 ms its next velocity
     * and a client tick. Packets take a tick to arrive and the server spawns a charge on its next tick: the pearl's
     * age when the wind charge comes out, or -1 if none did.
     */
    private static int flyPearl(class_746 player, class_243[][] flight, int ticks) {
        int before = Game.sent().size();
        class_2604 spawn = Game.spawnPacket(class_1299.field_6082, flight[0][0], flight[1][0], player.method_5628());
        long spawned = System.nanoTime();
        Game.client.networkHandler.method_48294(new class_8042(List.of(spawn, new class_2743(spawn.id(), flight[1][0]))));
        for (int age = 0; age <= ticks; age++) {
            if (age > 0) {
                LockSupport.parkNanos(spawned + age * 50_000_000L - System.nanoTime());
                Game.client.networkHandler.method_11132(new class_2743(spawn.id(), flight[1][age]));
                Game.tick(1);
            }
            if (Game.sent().size() > before) return 2 + (int) ((System.nanoTime() - spawned) / 50_000_000L);
        }
        return -1;
    }

    /** How far from the throw a charge from the eye, spawned at this pearl age, first touches the pearl (or -1). */
    private static double meetingDistance(class_746 player, class_243[][] flight, class_2886 use, int age) {
        class_243 step = class_243.method_1030(use.pitch(), use.yaw()).method_1021(1.5);
        for (int tick = 0; age + tick < 39; tick++) {
            for (double part = 0.0; part < 1.0; part += 0.1) {
                class_243 pearl = flight[0][age + tick].method_35590(flight[0][age + tick + 1], part);
                class_243 wind = player.method_33571().method_1019(step.method_1021(tick + part));
                // Boxes touch, with the margin a projectile's hit box grows by after its second tick.
                if (pearl.method_1022(wind) < 0.28 + Math.max(0.0, Math.min(0.3, (tick + part - 2) / 20))) {
                    return pearl.method_1022(flight[0][0]);
                }
            }
        }
        return -1.0;
    }
}
