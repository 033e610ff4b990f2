/*
 * Tests the HUD editor, which is opened by right-clicking the HUD row: dragging the HUD and the
 * editor panel, the toggles and sliders, Reset, and scrolling after the window grows. Results are
 * read back from welvobex-hud.json through file(). defaults() is the @AfterEach hook and is also
 * called at the start of each test. It resets the preferences, places the panel at editorX 0 and
 * editorY 5000, and saves, so every test starts from the same file. openEditor is package-visible
 * and is also used by GlassTest.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.welvobex.Game;
import com.welvobex.hud.HudPreferences;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudEditorTest {
    @AfterEach
    void defaults() {
        HudPreferences p = HudPreferences.get();
        p.reset();
        p.editorX = 0;
        p.editorY = 5000;
        HudPreferences.save();
    }

    @Test
    void rightClickOnTheHudRowOpensTheEditorWhereTheHudAndPanelAreDragged() throws Exception {
        Game.start();
        defaults();
        openEditor();
        class_332.Text title = Game.text("Rocket Mace", 0);
        // The HUD preview starts in the top right: its title is right of the centre line at 213
        // and near the top.
        assertTrue(title.x() > 213 && title.y() < 40, title.toString());
        // dragged past the bottom left corner, it stays in it
        Game.drag(0, title.x(), title.y(), -100, 400);
        title = Game.text("Rocket Mace", 0);
        assertTrue(title.x() < 40 && title.y() > 180, title.toString());
        class_332.Text heading = Game.text("HUD", 0);
        Game.drag(0, heading.x(), heading.y(), heading.x() + 150, heading.y() - 100);
        // The heading moves 150 to the right, but after being dragged up by 100 it stops at y 12.
        assertEquals(List.of(heading.x() + 150, 12), List.of(Game.text("HUD", 0).x(), Game.text("HUD", 0).y()));

        Game.click(0, Game.text("Done", 0).x(), Game.text("Done", 0).y());
        Thread.sleep(200);
        Game.frame();
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        HudPreferences saved = file();
        // The saved values are not GUI pixels: the bottom-left corner is stored as x 0 and y
        // 10000, and the panel's move is stored as 6383 and 0.
        assertEquals(List.of(0, 10000, 6383, 0), List.of(saved.x, saved.y, saved.editorX, saved.editorY));
    }

    @Test
    void togglesAndSlidersChangeTheHudAndResetRestoresIt() throws Exception {
        Game.start();
        defaults();
        openEditor();
        assertTrue(Game.strings().containsAll(List.of("Boost 2", "1.4s", "100%", "75%")));
        // Each toggle starts on and is clicked once, which matches the false values saved below.
        for (String toggle : List.of("Show HUD", "Firework boost", "Avoid effect icons")) click(toggle);
        // Dragging the scale slider to x 420, near the right edge of the 427-wide GUI, sets it to
        // 150%.
        slide("Scale", 420);
        slide("Background opacity", 0);
        List<String> shown = Game.strings();
        assertFalse(shown.contains("Boost 2"), shown.toString());
        assertTrue(shown.containsAll(List.of("150%", "0%")), shown.toString());
        // the preview's glass: 140 x 25 at 150 %, no backdrop
        var glass = Game.client.field_1773.guiRenderer.vertices.list;
        // Vertices 0 and 2 are opposite corners of the preview: 140 x 1.5 gives 210, and 25 x 1.5
        // gives 37.5, which comes out as 38. With opacity at 0, the check also expects z 0.
        assertEquals(List.of(210F, 38F, 0F), List.of(glass.get(2).x - glass.get(0).x, glass.get(2).y - glass.get(0).y, glass.get(0).z));
        HudPreferences saved = file();
        assertEquals(List.of(false, false, false, 150, 0), List.of(saved.enabled, saved.showBoost, saved.reserveEffects, saved.scale, saved.opacity));

        // Reset restores and saves the defaults that the start of the test showed.
        click("Reset");
        assertTrue(Game.strings().containsAll(List.of("Boost 2", "100%", "75%")));
        saved = file();
        assertEquals(List.of(true, true, true, 100, 75), List.of(saved.enabled, saved.showBoost, saved.reserveEffects, saved.scale, saved.opacity));
    }

    static void openEditor() throws Exception {
        Game.openMenu();
        Game.search("hud");
        class_332.Text row = Game.text("HUD", 0);
        Game.click(1, row.x() + 2, row.y() + 2);
        assertInstanceOf(HudEditorScreen.class, Game.client.field_1755);
    }

    @Test
    void aTallerWindowAfterScrollingDownBringsTheControlsBackIntoThePanel() throws Exception {
        Game.start();
        defaults();
        // A 300-high window leaves the panel short enough that ten scroll steps of -1 move "Show
        // HUD" above the heading.
        Game.client.resize(854, 300);
        openEditor();
        Game.client.mouse.moveCursor(90, 75); // over the panel
        for (int i = 0; i < 10; i++) Game.client.mouse.method_1598(Game.client.method_22683().method_4490(), 0, -1);
        assertTrue(Game.text("Show HUD", 0).y() < Game.text("HUD", 0).y());
        Game.client.resize(854, 1000);
        // Once the window is 1000 high, the controls must come back down below the heading, with
        // more than 20 pixels to spare.
        assertTrue(Game.text("Show HUD", 0).y() > Game.text("HUD", 0).y() + 20, Game.strings().toString());
    }

    private static void click(String label) {
        class_332.Text text = Game.text(label, 0);
        Game.click(0, text.x() + 1, text.y() + 1);
    }

    /** Drags a slider from its label to this x. */
    private static void slide(String label, int x) {
        class_332.Text text = Game.text(label, 0);
        // The drag stays on the label's row, so only the slider's x changes.
        Game.drag(0, text.x() + 1, text.y() + 1, x, text.y() + 1);
    }

    private static HudPreferences file() throws Exception {
        // Parsing the file with Gson checks what was saved to disk rather than the in-memory
        // preferences.
        return new Gson().fromJson(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welvobex-hud.json")), HudPreferences.class);
    }
}
