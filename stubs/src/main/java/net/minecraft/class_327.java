// Stand-in for the game's font renderer (Minecraft 1.21.11 TextRenderer), not the real game; text drawn is kept by class_332.
package net.minecraft;

public class class_327 {
}
