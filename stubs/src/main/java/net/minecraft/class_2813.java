// Stand-in for the slot click packet (Minecraft 1.21.11 ClickSlotC2SPacket), not the real game.
package net.minecraft;

public record class_2813(int syncId, int slot, int button, class_1713 action) implements class_2596<Object> {
}
