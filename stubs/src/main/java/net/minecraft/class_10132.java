// Stand-in for the "apply status effects" consume effect (Minecraft 1.21.11 ApplyEffectsConsumeEffect), not the real game.
package net.minecraft;

import java.util.List;

public record class_10132(List<class_1293> comp_3094, float comp_3095) implements class_10134 {
}
