// Stand-in for a world (Minecraft 1.21.11 World), not the real game.
package net.minecraft;

public abstract class class_1937 {
}
