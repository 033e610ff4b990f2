// Stand-in for the fireworks component (Minecraft 1.21.11 FireworksComponent), not the real game.
package net.minecraft;

public record class_9284(int comp_2391) {
}
