// Stand-in for the integrated server (Minecraft 1.21.11 IntegratedServer), not the real game.
package net.minecraft;

public class class_1132 {
}
