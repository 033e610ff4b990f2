package com.welvobex.core;

import static com.welvobex.core.RocketMaceTest.attack;
import static com.welvobex.core.RocketMaceTest.sent;
import static com.welvobex.core.RocketMaceTest.spawnZombie;
import static com.welvobex.core.StunSlamTest.raiseShield;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10182;
import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2708;

import org.junit.jupiter.api.Test;

/** Mace one-shot (J18): a ground mace hit claims a fall height; a setback turns it off. */
class MaceOneShotTest {
    /** Standing at 0.5 64 0.5 with a mace, facing a zombie 2 blocks away, One-Shot on at 20 blocks. */
    static class_1297 setup() throws Exception {
        Game.start();
        ConfigManager.get().smashSpoof = true;
        ConfigManager.get().smashFall = 20;
        Game.give(0, "mace", 1);
        class_1297 zombie = spawnZombie(0.5, 2.5);
        Game.tick(1);
        Game.sent().clear();
        return zombie;
    }

    static String at(double y, boolean onGround) {
        return "class_2829[x=0.5, y=" + y + ", z=0.5, onGround=" + onGround + "]";
    }

    static void setback(double y) {
        Game.client.networkHandler.method_11157(new class_2708(1, new class_10182(new class_243(0.5, y, 0.5),
                class_243.field_1353, 0, 0)));
    }

    @Test
    void aGroundMaceHitClimbsAndFallsThenASetbackTurnsItOffAndSuggestsAHeight() throws Exception {
        class_1297 zombie = setup();
        attack();
        assertEquals(List.of(at(64.0, false), at(73.0, false), at(82.0, false), at(84.0, false),
                at(75.0, false), at(66.0, false), at(64.2, false),
                "class_2824[entityId=" + zombie.method_5628() + "]", at(64.0, true)), sent());

        setback(73);
        assertFalse(ConfigManager.get().smashSpoof);
        assertEquals("§eMace One-Shot: setback. Try 8 blocks and enable again.", Game.player().actionBar.getString());
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welvobex.json"));
        assertTrue(saved.contains("\"smashSpoof\": false"), saved);
    }

    @Test
    void noClimbAgainstAShieldAndAtMostUpToTheCeiling() throws Exception {
        class_1297 zombie = setup();
        raiseShield(zombie);
        attack();
        assertEquals(List.of("class_2824[entityId=" + zombie.method_5628() + "]"), sent());

        setup();
        Game.client.field_1687.solidBlocks.add(new class_2338(0, 70, 0));
        attack();
        assertEquals(List.of(at(64.0, false), at(68.0, false), at(64.2, false)), sent().subList(0, 3));
    }

    @Test
    void onlyASetbackOnARemoteServerToAClimbedHeightTurnsItOff() throws Exception {
        setup();
        attack();
        // A teleport that is no climbed height does not count, and disarms the check for later ones.
        setback(70.5);
        setback(73);
        assertTrue(ConfigManager.get().smashSpoof);
        assertNull(Game.player().actionBar);

        setup();
        Game.client.server = new class_1132();
        try {
            attack();
            setback(73);
        } finally {
            Game.client.server = null;
        }
        assertTrue(ConfigManager.get().smashSpoof);
        assertNull(Game.player().actionBar);
    }
}
