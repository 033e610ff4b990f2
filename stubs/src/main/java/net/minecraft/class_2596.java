// Stand-in for a network packet (Minecraft 1.21.11 Packet), not the real game.
package net.minecraft;

public interface class_2596<T> {
}
