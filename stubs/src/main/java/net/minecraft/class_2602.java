// Stand-in for the client's play packet listener (Minecraft 1.21.11 ClientPlayPacketListener), not the real game.
package net.minecraft;

public interface class_2602 {
}
