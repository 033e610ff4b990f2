// Stand-in for a key event (Minecraft 1.21.11 KeyInput), not the real game.
package net.minecraft;

public record class_11908(int comp_4795, int scancode, int comp_4797) {
}
