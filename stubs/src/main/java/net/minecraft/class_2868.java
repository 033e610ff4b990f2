// Stand-in for the selected hotbar slot packet (Minecraft 1.21.11 UpdateSelectedSlotC2SPacket), not the real game.
package net.minecraft;

public record class_2868(int slot) implements class_2596<Object> {
}
