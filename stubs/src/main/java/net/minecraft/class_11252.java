// Stand-in for an entity preview in the GUI (Minecraft 1.21.11 EntityGuiElementRenderState), not the real game.
package net.minecraft;

import org.joml.Quaternionf;

public record class_11252(class_10017 comp_4134, int comp_4122, int comp_4123, int comp_4124, int comp_4125,
        Quaternionf rotation) {
}
