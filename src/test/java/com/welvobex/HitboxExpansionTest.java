package com.welvobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.TargetFinder;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2604;
import net.minecraft.class_2824;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HitboxExpansionTest {
    /** The server spawns an entity 0.7 to the side of the player's line of sight, 2 blocks ahead. */
    private static class_1297 spawnBesideTheCrosshair(int id, class_1299<?> type) {
        Game.client.networkHandler.method_11112(new class_2604(id, UUID.randomUUID(), type, new class_243(1.2, 64, 2.5), class_243.field_1353, 0, 0, 0));
        return Game.client.field_1687.method_8469(id);
    }

    /** Widths of the debug hitboxes drawn in a frame, per entity in the world's order: the render state's and the debug renderer's. */
    private static List<String> hitboxWidths() {
        Game.client.method_1561().showHitboxes = true;
        Game.client.renderFrame();
        Game.client.method_1561().showHitboxes = false;
        Stream<class_238> states = Game.client.method_1561().rendered.stream().map(state -> state.hitbox);
        return Stream.concat(states, Game.client.method_1561().hitboxRenderer.boxes.stream())
                .map(b -> String.format("%.1f/%.1f", b.field_1320 - b.field_1323, b.field_1324 - b.field_1321)).toList();
    }

    @Test
    void othersLivingBoxesAreWiderForTheCrosshairAndTheDebugHitboxes() throws Exception {
        Game.start();
        ModConfig cfg = ConfigManager.get();
        cfg.hitboxExpand = true;
        cfg.hitboxSize = 50;
        spawnBesideTheCrosshair(500, class_1299.ZOMBIE);
        Game.tick(1);
        Game.click(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0, 0);
        Game.tick(1);
        assertEquals(List.of(new class_2824(500)), Game.sent());
        // The player's own box keeps its width.
        assertEquals(List.of("0.6/0.6", "1.6/1.6", "0.6/0.6", "1.6/1.6"), hitboxWidths());
    }

    @Test
    void onlyLivingEntitiesOnlyWhenOnAndTheModsTargetFinderToo() throws Exception {
        Game.start();
        ModConfig cfg = ConfigManager.get();
        class_1297 zombie = spawnBesideTheCrosshair(500, class_1299.ZOMBIE);
        Game.tick(1);
        assertNull(Game.client.field_1692);
        assertNull(TargetFinder.findTarget(Game.player(), Game.client.field_1687, cfg));
        assertEquals(List.of("0.6/0.6", "0.6/0.6", "0.6/0.6", "0.6/0.6"), hitboxWidths());
        cfg.hitboxExpand = true;
        cfg.hitboxSize = 0;
        Game.tick(1);
        assertNull(Game.client.field_1692);
        assertNull(TargetFinder.findTarget(Game.player(), Game.client.field_1687, cfg));
        cfg.hitboxSize = 50;
        Game.tick(1);
        assertSame(zombie, Game.client.field_1692);
        assertSame(zombie, TargetFinder.findTarget(Game.player(), Game.client.field_1687, cfg));

        Game.start();
        cfg.hitboxExpand = true;
        cfg.hitboxSize = 50;
        // An end crystal (2 wide) whose box would reach the line of sight if it were widened.
        spawnBesideTheCrosshair(501, class_1299.field_6110).placeAt(1.7, 64, 3.5);
        Game.tick(1);
        assertNull(Game.client.field_1692);
        assertEquals(List.of("0.6/0.6", "2.0/2.0", "0.6/0.6", "2.0/2.0"), hitboxWidths());
    }
}
