// Stand-in for the player teleport packet (Minecraft 1.21.11 PlayerPositionLookS2CPacket), not the real game.
package net.minecraft;

public record class_2708(int teleportId, class_10182 change) implements class_2596<class_2602> {
}
