package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvobex.ElytraMaceClient;
import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_2604;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Rocket Mace (J3): the elytra-to-mace cycle on a dive at a target. */
public class RocketMaceTest {
    private static int nextId = 50_000;

    /** The server spawns a zombie standing on the floor at x, z. */
    static class_1297 spawnZombie(double x, double z) {
        int id = nextId++;
        Game.client.networkHandler.method_11112(new class_2604(id, UUID.randomUUID(), class_1299.ZOMBIE,
                new class_243(x, 64, z), class_243.field_1353, 0, 0, 0));
        return Game.client.field_1687.method_8469(id);
    }

    /** Gliding down at y above x=z=0.5, looking straight down, 1.5 a tick after a 10-block fall. */
    public static class_746 dive(double y) {
        class_746 p = Game.player();
        p.placeAt(0.5, y, 0.5);
        p.onGround = false;
        p.gliding = true;
        p.pitch = 90;
        p.method_18799(new class_243(0, -1.5, 0));
        p.field_6017 = 10;
        return p;
    }

    /** Firework selected in 0, mace 1, chestplate 2, elytra worn; a zombie below; one tick of flight high above it. */
    public static class_1297 rocketSetup() throws Exception {
        Game.start();
        ConfigManager.get().swapDelayMs = 0;
        Game.give(0, "firework_rocket", 16);
        Game.give(1, "mace", 1);
        Game.give(2, "netherite_chestplate", 1);
        Game.give(38, "elytra", 1);
        class_1297 zombie = spawnZombie(0.5, 0.5);
        dive(90);
        Game.tick(1);
        Game.sent().clear();
        return zombie;
    }

    static void attack() {
        Game.click(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0, 0);
        Game.tick(1);
    }

    public static List<String> sent() {
        return Game.sent().stream().map(String::valueOf).toList();
    }

    public static String item(int slot) {
        return String.valueOf(Game.player().method_31548().method_5438(slot).method_7909()).replace("minecraft:", "");
    }

    static int selected() {
        return Game.player().method_31548().method_67532();
    }

    @Test
    void aDiveAtATargetSwapsToChestplateAndMaceHoldsTheHitUntilReadyThenFliesAgain() throws Exception {
        class_1297 zombie = rocketSetup();
        class_746 p = dive(67);
        attack();
        // Chestplate on, mace selected before reach; the hit pressed meanwhile was held back.
        assertEquals(List.of("class_2813[syncId=0, slot=6, button=2, action=field_7791]", "class_2868[slot=1]"), sent());
        assertEquals("netherite_chestplate", item(38));
        Game.sent().clear();
        attack();
        Game.tick(2);
        // The interaction manager tells the server again of each slot the mod selected (mace, then firework).
        assertEquals(List.of("class_2868[slot=1]", "class_2848[entityId=" + p.method_5628() + ", mode=field_12982]",
                "class_2830[x=0.5, y=67.0, z=0.5, yaw=0.0, pitch=90.0, onGround=false]",
                "class_2824[entityId=" + zombie.method_5628() + "]",
                "class_2868[slot=0]",
                "class_2813[syncId=0, slot=6, button=2, action=field_7791]",
                "class_2868[slot=0]"), sent());
        assertEquals("elytra", item(38));
        assertEquals("netherite_chestplate", item(2));
        assertEquals(0, selected());
    }

    @Test
    void aManualSlotChangeLandingOrALostTargetEndsTheCycleAndTheElytraComesBack() throws Exception {
        rocketSetup();
        dive(67);
        Game.key(GLFW.GLFW_KEY_4);
        Game.tick(2);
        // The mace was never selected: the player's slot stands, the elytra is back on.
        assertEquals(List.of("class_2813[syncId=0, slot=6, button=2, action=field_7791]", "class_2868[slot=3]",
                "class_2813[syncId=0, slot=6, button=2, action=field_7791]"), sent());
        assertEquals("elytra", item(38));
        assertEquals(3, selected());

        rocketSetup();
        class_746 p = dive(67);
        Game.tick(1);
        assertEquals(1, selected());
        p.onGround = true;
        Game.tick(2);
        assertEquals("elytra", item(38));
        assertEquals(0, selected());
        assertEquals(ElytraMaceController.Phase.WAITING, ElytraMaceClient.CONTROLLER.getPhase());

        class_1297 zombie = rocketSetup();
        dive(67);
        Game.tick(1);
        Game.client.field_1687.removeEntity(zombie.method_5628());
        Game.tick(2);
        assertEquals("elytra", item(38));
        assertEquals(0, selected());
    }

    @Test
    void puttingTheElytraOnByHandMidCycleStopsItWithoutASwapBack() throws Exception {
        rocketSetup();
        dive(67);
        Game.tick(2);
        assertEquals("netherite_chestplate", item(38));
        Game.sent().clear();
        Game.key(GLFW.GLFW_KEY_3); // the elytra, where the chestplate was
        Game.useKey();
        Game.tick(4);
        // The player's own swap stands: the mod neither swaps back nor selects the mace again.
        assertEquals(List.of("class_2868[slot=2]", "class_2886[hand=field_5808, yaw=0.0, pitch=90.0]"), sent());
        assertEquals("elytra", item(38));
        assertEquals("netherite_chestplate", item(2));
        assertEquals(ElytraMaceController.Phase.WAITING, ElytraMaceClient.CONTROLLER.getPhase());
    }

    @Test
    void missingGearIsToldOverTheHotbarAtMostEvery8Seconds() throws Exception {
        rocketSetup();
        class_746 p = Game.player();
        p.method_31548().setStack(2, null);
        dive(67);
        Game.tick(1);
        assertEquals("§eRocket mace: no chestplate", p.actionBar.getString());
        assertEquals("elytra", item(38));
        assertEquals(List.of(), sent());

        p.method_31548().setStack(1, null);
        p.actionBar = null;
        Game.tick(1);
        assertNull(p.actionBar);

        rocketSetup();
        p = Game.player();
        p.method_31548().setStack(1, null);
        dive(67);
        Game.tick(1);
        assertEquals("§eRocket mace: no mace in the hotbar", p.actionBar.getString());
        assertFalse(sent().stream().anyMatch(s -> s.startsWith("class_2813")));
    }
}
