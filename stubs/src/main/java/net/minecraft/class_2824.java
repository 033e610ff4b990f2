// Stand-in for the attack packet (Minecraft 1.21.11 PlayerInteractEntityC2SPacket), not the real game.
package net.minecraft;

public record class_2824(int entityId) implements class_2596<Object> {
}
