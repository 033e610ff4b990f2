// Stand-in for a mouse button event (Minecraft 1.21.11 MouseInput), not the real game.
package net.minecraft;

public record class_11910(int comp_4801, int modifiers) {
}
