/*
 * Tests the compact HUD through frames drawn by the Game harness. The title shows the active
 * combat mode. Using a firework in flight shows a boost label with seconds left and a bar measured
 * in wall-clock time. The HUD fades in and out, moves down for status effect icons, and reads its
 * position, scale and opacity from welvobex-hud.json, falling back to defaults on a broken file.
 * After each test the preferences are reset and saved, so no test inherits another's file or
 * settings.
 */
package com.welvobex.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_332;
import net.minecraft.class_4081;
import net.minecraft.class_4588;
import net.minecraft.class_6880;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CompactHudTest {
    @AfterEach
    void defaults() throws Exception {
        HudPreferences.get().reset();
        HudPreferences.save();
    }

    @Test
    void aFireworkUsedInFlightShowsItsBoostSecondsAndBar() throws Exception {
        Game.start();
        Game.give(38, "elytra", 1);
        Game.give(0, "firework_rocket", 16);
        Game.player().placeAt(0.5, 80, 0.5);
        Game.player().onGround = false;
        Game.player().gliding = true;
        // Before any firework, the HUD shows the title, the "No boost" label and an empty bar.
        assertEquals(List.of("Rocket Mace", "No boost"), settle());
        assertEquals(0, bar());

        // Button 1 is the GLFW right mouse button, which uses the selected firework.
        Game.click(1, 200, 120);
        Game.tick(1);
        List<String> boost = Game.strings();
        assertEquals("Boost 1", boost.get(1));
        // level 1 lasts 1.55 s; the bar shows the part left
        float left = seconds(boost.get(2)), full = bar();
        // Example: 1.5 s left gives a bar of about 1.5 / 1.55 = 0.97. The bar must match this
        // within 0.1.
        assertTrue(left >= 1.3F && Math.abs(full - left / 1.55F) < 0.1F, boost + " " + full);
        // The countdown follows real time, so after 500 ms the seconds shown must drop by more
        // than 0.3 and still stay above 0.3.
        Thread.sleep(500);
        List<String> later = Game.strings();
        float after = seconds(later.get(2));
        assertTrue(after < left - 0.3F && after > 0.3F && Math.abs(bar() - after / 1.55F) < 0.1F, later + " " + bar());
    }

    @Test
    void titleFollowsTheModeAndTheHudFadesInAndOut() throws Exception {
        Game.start();
        ModConfig config = ConfigManager.get();
        config.activeCombatMode = ModConfig.CombatMode.SPEAR;
        // The first frame after the mode is set draws nothing while the HUD fades in.
        assertEquals(List.of(), Game.strings());
        assertEquals(List.of("Spear Mace"), settle());
        config.activeProfile().spearComboEnabled = false;
        // Turning the mode's own feature off changes the title at once, with no fade.
        assertEquals(List.of("No active mode"), Game.strings());
        config.activeCombatMode = ModConfig.CombatMode.ROCKET;
        config.rocketMaceEnabled = false;
        assertEquals(List.of("No active mode"), Game.strings());

        HudPreferences.get().enabled = false;
        Thread.sleep(20);
        // The top byte of the first element's color is its alpha. Two frames 20 ms apart must show
        // it below 255 and falling.
        int shown = Game.frame().getFirst().color() >>> 24;
        Thread.sleep(20);
        int fading = Game.frame().getFirst().color() >>> 24;
        assertTrue(fading < shown && shown < 255, shown + " then " + fading);
        assertEquals(List.of(), settle());
    }

    @Test
    void movesDownForStatusEffectIconsOnlyWhenAskedAndOnTheRight() throws Exception {
        Game.start();
        settle();
        int top = titleY();
        Game.player().statusEffects.add(effect(class_4081.field_18271));
        settle();
        // Each of the two effect categories moves the title down by 26.
        assertEquals(top + 26, titleY());
        Game.player().statusEffects.add(effect(class_4081.field_18272));
        settle();
        assertEquals(top + 52, titleY());
        HudPreferences.get().reserveEffects = false;
        settle();
        assertEquals(top, titleY());
        HudPreferences.get().reserveEffects = true;
        // With the HUD at x 0, the left side, effect icons do not push it down.
        HudPreferences.get().x = 0;
        settle();
        assertEquals(top, titleY());
    }

    @Test
    void keepsThePositionScaleAndOpacityOfItsFile() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("welvobex-hud.json");
        Files.writeString(file, "{\"x\": 0, \"y\": 10000, \"scale\": 400, \"opacity\": 40, \"showBoost\": false}");
        reload();
        Game.start();
        settle();
        class_4588.Vertices.Vertex corner = glass().get(0), far = glass().get(2);
        // scale 400 is kept at the largest, 150 %: 140 x 25 becomes 210 x 38, in the bottom left corner
        assertEquals(List.of(6F, 196F, 216F, 234F), List.of(corner.x, corner.y, far.x, far.y));
        // The vertex z holds the opacity, here 40 out of 100.
        assertEquals(0.4F, corner.z, 0.01F);

        Files.writeString(file, "{ not json");
        reload();
        Game.start();
        settle();
        // A file that cannot be parsed gives the default place (281, 6) and opacity 0.75.
        assertEquals(List.of(281F, 6F), List.of(glass().get(0).x, glass().get(0).y));
        assertEquals(0.75F, glass().get(0).z, 0.01F);
    }

    private static void reload() throws Exception {
        // Clearing the static field current makes the next HudPreferences access read the file
        // again.
        var current = HudPreferences.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, null);
    }

    private static List<class_4588.Vertices.Vertex> glass() {
        // Vertices 0 and 2 of this list are opposite corners of the HUD's background.
        return Game.client.field_1773.guiRenderer.vertices.list;
    }

    private static class_1293 effect(class_4081 category) {
        // A 600-tick effect at amplifier 0.
        return new class_1293(new class_6880<>(new class_1291(category)), 600, 0, true);
    }

    private static int titleY() {
        // The y of the first element drawn, the title.
        return Game.frame().getFirst().y();
    }

    /** Frames until the HUD has faded and moved; the text of the last. */
    static List<String> settle() throws InterruptedException {
        // Five frames 80 ms apart give about 400 ms of real time for fading and moving.
        for (int i = 0; i < 5; i++) {
            Game.frame();
            Thread.sleep(80);
        }
        return Game.strings();
    }

    private static float seconds(String label) {
        // A label such as "1.4s": one digit, a point, one digit and "s".
        assertTrue(label.matches("\\d\\.\\ds"), label);
        return Float.parseFloat(label.substring(0, 3));
    }

    /** How full the boost bar of the last frame is (0 to 1): its opaque fill over its 105 long track. */
    private static float bar() {
        List<class_332.Fill> fills = Game.client.lastFrame.fills;
        // The track is the fill 105 wide. The filled part shares its left and top edges and has
        // alpha above 200. For example, a fill 63 wide gives 0.6, and no such fill gives 0.
        class_332.Fill track = fills.stream().filter(f -> f.x2() - f.x1() == 105).findFirst().orElseThrow();
        return fills.stream().filter(f -> f.x1() == track.x1() && f.y1() == track.y1() && f.color() >>> 24 > 200)
                .map(f -> (f.x2() - f.x1()) / 105F).findFirst().orElse(0F);
    }
}
