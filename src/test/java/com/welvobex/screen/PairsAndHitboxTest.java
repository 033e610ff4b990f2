/*
 * Exercises two screens reached from the module menu: the Rocket Mace attribute-swap pair editor
 * and the hitbox preview. Every check on saved state reads welvobex.json from the Fabric config
 * directory afresh, so it proves each click was written to disk, not only applied in memory. The
 * hitbox checks look into the stubbed renderer: boxHalfWidth and previewRotation each render one
 * frame with Game.frame and read the vertices and entity state it left, while drag feeds press,
 * move and release straight to the mouse handler.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10366;
import net.minecraft.class_11252;
import net.minecraft.class_11910;
import net.minecraft.class_332;
import net.minecraft.class_4588;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J25 (swap pairs in AttrSwapScreen) and J33 (hitbox preview in HitboxPreviewScreen). */
class PairsAndHitboxTest {
    @Test
    void configurePairsAddsPicksTogglesAndRemovesSavingEachChange() throws Exception {
        Game.start();
        Game.openMenu();
        Game.clickText(1, "Attribute Swap", 0); // the Rocket Mace row's settings
        Game.settle();
        Game.clickText(0, "Open", 0);
        assertInstanceOf(AttrSwapScreen.class, Game.client.field_1755);
        assertTrue(Game.strings().containsAll(List.of("Attribute Swap - Rocket Mace", "No pairs")));

        Game.clickText(0, "+ Add pair", 0);
        // A new pair starts at slots 0 and 1, enabled; Gson's toString gives the compact form
        // compared here.
        assertEquals("[{\"slotA\":0,\"slotB\":1,\"enabled\":true}]", pairs());
        class_332.Text held = Game.text("1", 0);
        Game.click(0, held.x(), held.y() + 3);
        assertTrue(Game.strings().contains("Held slot"));
        Game.clickText(0, "5", -1);
        class_332.Text attack = Game.text("2", 0);
        Game.click(0, attack.x(), attack.y() + 3);
        assertTrue(Game.strings().contains("Attack slot"));
        Game.clickText(0, "9", -1);
        // Slot labels are one-based: picking "5" and "9" stores slots 4 and 8.
        assertEquals("[{\"slotA\":4,\"slotB\":8,\"enabled\":true}]", pairs());
        assertTrue(Game.strings().containsAll(List.of("5", "→", "9")));

        // The toggle shows the current state, so clicking "On" disables the pair and the same
        // button then reads "Off".
        Game.clickText(0, "On", 0);
        assertEquals("[{\"slotA\":4,\"slotB\":8,\"enabled\":false}]", pairs());
        Game.clickText(0, "Off", 0);
        assertEquals("[{\"slotA\":4,\"slotB\":8,\"enabled\":true}]", pairs());
        Game.clickText(0, "Remove", 0);
        assertEquals("[]", pairs());

        // Eleven clicks against a cap of ten: the extra add changes neither memory nor file, and
        // the spear profile gets no pairs.
        for (int i = 0; i < 11; i++) Game.clickText(0, "+ Add pair", 0); // ten at most
        assertEquals(10, ConfigManager.get().rocketProfile.attrPairs.size());
        assertEquals(10, JsonParser.parseString(pairs()).getAsJsonArray().size());
        assertTrue(ConfigManager.get().spearProfile.attrPairs.isEmpty());
        Game.clickText(0, "Done", 0);
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
    }

    @Test
    void hitboxPreviewSetsTheSizeTurnsTheModelAndDrawsBothBoxes() throws Exception {
        Game.start();
        Game.openMenu();
        // Ctrl+F searches: the row lies below the fold of its window.
        Game.search("hitbox");
        Game.settle();
        Game.clickText(1, "Hitbox", 0);
        Game.settle();
        Game.clickText(0, "Open", 0); // only while the expansion is off
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        Game.clickText(0, "Disabled", 0);
        Game.clickText(0, "Open", 0);
        assertInstanceOf(HitboxPreviewScreen.class, Game.client.field_1755);

        List<String> text = Game.strings();
        // At size 30 the label is "+0.30" and 1.20 is 0.6 + 30/50; the box drawn in 0xFF60E5F5
        // spans 0.30 + 30/100 = 0.60 each side, while the one in 0xFFFFC65C stays 0.30.
        assertTrue(text.containsAll(List.of("+0.30", "1.20")), text.toString());
        assertEquals(0.60f, boxHalfWidth(0xFF60E5F5), 1e-4);
        assertEquals(0.30f, boxHalfWidth(0xFFFFC65C), 1e-4);

        class_332.Text slider = Game.text("Expansion", 0);
        Game.click(0, slider.x() + 80, slider.y() + 5); // two thirds along the track
        int size = saved().get("hitboxSize").getAsInt();
        // The bounds keep size two-digit, which the "+0.%d" format below needs; 70, say, gives
        // "+0.70", "2.00" and a half width of 1.00.
        assertTrue(size > 60 && size < 80, "size " + size);
        assertTrue(Game.strings().containsAll(List.of(String.format("+0.%d", size),
                String.format(java.util.Locale.ROOT, "%.2f", 0.6 + size / 50.0))));
        assertEquals(0.30f + size / 100f, boxHalfWidth(0xFF60E5F5), 1e-4);

        class_332.Text scene = Game.text("Preview", 0);
        drag(scene.x() + 100, scene.y() + 60, 50);
        // The 50-pixel drag must give 5 degrees about Y and Reset view -35, each within 1e-4.
        assertTrue(new Quaternionf().rotateY((float) Math.toRadians(5)).equals(previewRotation(), 1e-4f));
        Game.clickText(0, "Reset view", 0);
        assertTrue(new Quaternionf().rotateY((float) Math.toRadians(-35)).equals(previewRotation(), 1e-4f));

        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(ModuleMenuScreen.class, Game.client.field_1755);
        // Esc goes back to the menu and the slider's value stays in the config.
        assertEquals(size, ConfigManager.get().hitboxSize);
    }


    private static String pairs() throws Exception {
        // Reads the Rocket Mace profile's pairs as compact JSON, so whole arrays can be compared
        // as strings.
        JsonObject rocket = saved().getAsJsonObject("rocketProfile");
        return rocket.get("attrPairs").toString();
    }

    private static JsonObject saved() throws Exception {
        // Read on every call so each check sees the latest write; a missing file throws from
        // Files.readString.
        String json = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("welvobex.json"));
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** Half the width of the box outline drawn in that colour by the entity preview renderer this frame. */
    private static float boxHalfWidth(int color) {
        // One frame fills the vertex list afresh; the projection must be orthographic again once
        // the 3D preview is drawn, and every vertex in 0xFFFF8982 must sit at y 0.
        Game.frame();
        assertEquals(class_10366.ORTHOGRAPHIC, RenderSystem.getProjectionType(), "the GUI's projection comes back");
        List<class_4588.Vertices.Vertex> vertices = Game.client.field_1773.method_72911().vertices.list;
        assertTrue(vertices.stream().filter(v -> v.color == 0xFFFF8982).allMatch(v -> Math.abs(v.y) < 1e-4),
                "the preview camera puts the eye marker at eye level");
        // The largest |x| among vertices of that colour, or 0 when none were drawn; this is half
        // the width only for a box centred on x 0.
        return (float) vertices.stream().filter(v -> v.color == color).mapToDouble(v -> Math.abs(v.x)).max().orElse(0);
    }

    private static Quaternionf previewRotation() {
        Game.frame();
        List<class_11252> entities = Game.client.field_1773.guiRenderer.state.entities;
        // Exactly one entity must be in the GUI state, so the rotation read is the preview
        // model's.
        assertEquals(1, entities.size());
        return entities.getFirst().rotation();
    }

    private static void drag(double x, double y, double dx) {
        // No frame runs between press and release, so the screen sees only two cursor positions,
        // dx pixels apart along x.
        long window = Game.client.method_22683().method_4490();
        class_11910 left = new class_11910(0, 0);
        Game.client.mouse.moveCursor(x, y);
        Game.client.mouse.method_1601(window, left, GLFW.GLFW_PRESS);
        Game.client.mouse.moveCursor(x + dx, y);
        Game.client.mouse.method_1601(window, left, GLFW.GLFW_RELEASE);
    }
}
