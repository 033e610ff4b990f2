/*
 * Tests the HUD's floating damage numbers against a started game driven through Game. start()
 * spawns a zombie in front of the player, and hit() clicks to attack and then runs a change to the
 * zombie's health or absorption between two ticks. numbers() renders one frame and keeps only the
 * text starting with "-". The @AfterEach hook turns damageNumbers back on and saves it, because
 * the last test switches it off through the menu and writes that to welvobex-hud.json.
 */
package com.welvobex.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DamageNumbersTest {
    private class_1309 zombie;

    @AfterEach
    void defaults() {
        HudPreferences.get().damageNumbers = true;
        HudPreferences.save();
    }

    @Test
    void aHitsHealthLossShowsNearTheCrosshairForAMoment() throws Exception {
        start();
        hit(() -> zombie.health = 14);
        class_332.Text shown = numbers().getFirst();
        assertEquals("-6", shown.string());
        // The alpha byte is masked off, so the check still holds while the number fades.
        assertEquals(0xFFE68B, shown.color() & 0xFFFFFF);
        // the crosshair is at 213, 120 on the 427 x 240 GUI
        assertTrue(Math.abs(shown.x() - 213) < 40 && shown.y() > 80 && shown.y() < 120, shown.toString());
        // 900 ms and one more tick are enough for the number to disappear, so it is shown for less
        // time than that.
        Thread.sleep(900);
        Game.tick(1);
        assertEquals(List.of(), numbers());
    }

    @Test
    void numbersAreColouredBySizeAndCountAbsorption() throws Exception {
        start();
        zombie.absorption = 20;
        // Each hit is measured from the value before it: absorption 20 to 17.5 gives -2.5 and 17.5
        // to 9.5 gives -8. The third hit drops absorption by 9.5 and health by 5.5 (20 to 14.5),
        // which gives -15 and the strongest colour.
        hit(() -> zombie.absorption = 17.5F);
        hit(() -> zombie.absorption = 9.5F);
        hit(() -> {
            zombie.absorption = 0;
            zombie.health = 14.5F;
        });
        assertEquals(List.of("-2.5 f3f7fa", "-8 ffc477", "-15 ff7777"), numbers().stream()
                .map(t -> t.string() + " " + Integer.toHexString(t.color() & 0xFFFFFF)).toList());
    }

    @Test
    void lossIsWatchedForTwentyTicksAfterTheHit() throws Exception {
        start();
        hit(() -> { });
        Game.tick(17);
        // Counting from the attack click, the two hit() ticks plus these 17 make 19, so this drop
        // is seen on tick 20 and shows as -3.
        zombie.health = 17;
        Game.tick(1);
        // This second drop lands on tick 21, past the watch window, so no "-3" for it is added to
        // the list.
        zombie.health = 14;
        Game.tick(1);
        assertEquals(List.of("-3"), numbers().stream().map(class_332.Text::string).toList());
    }

    @Test
    void theDamageNumbersRowTurnsThemOff() throws Exception {
        start();
        Game.openMenu();
        Game.search("damage");
        class_332.Text row = Game.text("Damage", 0);
        Game.click(0, row.x() + 2, row.y() + 2);
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welvobex-hud.json"))
                .contains("\"damageNumbers\": false"));
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Game.frame();
        // The sleep and a second frame let the closing menu finish before the check that no screen
        // is left open.
        Thread.sleep(200);
        Game.frame();
        assertEquals(null, Game.client.field_1755);
        hit(() -> zombie.health = 14);
        assertEquals(List.of(), numbers());
    }

    private void start() throws Exception {
        Game.start();
        zombie = class_1299.ZOMBIE.create(Game.client.field_1687);
        zombie.placeAt(0.5, 64, 2.5);
        Game.client.field_1687.addEntity(zombie);
    }

    /** The player attacks the zombie before them, then the server hurts it. */
    private void hit(Runnable server) {
        // The click at 200, 120 is just left of the crosshair at 213, 120, where start() placed
        // the zombie.
        Game.click(0, 200, 120);
        Game.tick(1);
        server.run();
        Game.tick(1);
    }

    /** The numbers drawn (the HUD's own text is not yet faded in on a fresh world). */
    private static List<class_332.Text> numbers() {
        // Every damage number starts with "-", which separates it from the rest of the frame's
        // text.
        return Game.frame().stream().filter(t -> t.string().startsWith("-")).toList();
    }
}
