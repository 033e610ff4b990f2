// Stand-in for a player's skin textures (Minecraft 1.21.11 SkinTextures), not the real game.
package net.minecraft;

public class class_8685 {
}
