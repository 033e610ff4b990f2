/*
 * Checks the blurred "glass" drawn behind menu panels and the HUD. glass() reads the GUI
 * renderer's simple elements, and each one carries texture0 (the blurred frame) and texture1 (the
 * plain copy). The writes counters on those GpuTextures show how often the frame is copied and
 * blurred: throttled under the HUD alone, on every frame with the menu open, and not at all once
 * nothing uses glass. At that point both textures are closed. The second test resizes the window
 * while no glass is drawn and checks that the next copy takes the new size.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.textures.GpuTexture;
import com.welvobex.Game;
import com.welvobex.hud.HudPreferences;

import java.util.List;

import net.minecraft.class_11231;
import net.minecraft.class_11244;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GlassTest {
    @AfterEach
    void hudOn() {
        HudPreferences.get().enabled = true;
    }

    @Test
    void menuPanelsAndTheHudLieOnABlurredCopyOfTheFrame() throws Exception {
        Game.start();
        frames(3);
        assertEquals(1, glass().size());
        class_11231 textures = glass().getFirst().comp_4056();
        GpuTexture blurred = textures.texture0().texture, copy = textures.texture1().texture;
        // under the HUD alone the frame is copied and blurred some 30 times a second
        int copies = copy.writes, blurs = blurred.writes;
        // 40 ms is longer than the roughly 33 ms between copies at 30 a second, so exactly one
        // copy and one blur happen over the next two frames. The second frame follows at once and
        // adds none.
        Thread.sleep(40);
        Game.frame();
        Game.frame();
        assertEquals(List.of(copies + 1, blurs + 1), List.of(copy.writes, blurred.writes));

        // under the menu's panels (and the HUD) on every frame
        Game.openMenu();
        copies = copy.writes;
        blurs = blurred.writes;
        Game.frame();
        Game.frame();
        Game.frame();
        assertEquals(List.of(copies + 3, blurs + 3), List.of(copy.writes, blurred.writes));
        // With the menu open, six glass elements are drawn, and the next check shows that they all
        // sample the same blurred texture.
        assertEquals(6, glass().size());
        assertTrue(glass().stream().allMatch(g -> g.comp_4056().texture0().texture == blurred), glass().toString());

        // with neither, the copies are let go
        HudPreferences.get().enabled = false;
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        frames(6);
        assertEquals(null, Game.client.field_1755);
        assertEquals(List.of(), glass());
        assertTrue(copy.closed && blurred.closed);
    }

    @Test
    void theFrameIsCopiedAtTheWindowsNewSizeWhenNoGlassWasDrawnSinceItChanged() throws Exception {
        Game.start();
        HudEditorTest.openEditor();
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        Thread.sleep(200);
        // The resize happens while the editor is closing and no glass is drawn, so the copy made
        // on the frames after it must use 640 x 360.
        Game.client.resize(640, 360);
        Game.frame(); // the editor's last frame draws nothing and opens the menu again
        Game.frame();
        GpuTexture copy = glass().getFirst().comp_4056().texture1().texture;
        assertEquals(List.of(640, 360), List.of(copy.width, copy.height));
    }

    private static List<class_11244> glass() {
        return Game.client.field_1773.guiRenderer.state.simpleElements;
    }

    /**
     * Sleeping 100 ms after each frame gives the throttled HUD copy time to become due again.
     */
    private static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Game.frame();
            Thread.sleep(100);
        }
    }
}
