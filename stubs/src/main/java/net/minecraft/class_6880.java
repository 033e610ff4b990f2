// Stand-in for a registry entry (Minecraft 1.21.11 RegistryEntry), not the real game.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
