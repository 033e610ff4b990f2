// Stand-in for the frame's tick counter (Minecraft 1.21.11 RenderTickCounter), not the real game.
package net.minecraft;

public class class_9779 {
}
