// Stand-in for the narration builder (Minecraft 1.21.11 NarrationMessageBuilder), not the real game.
package net.minecraft;

public interface class_6382 {
}
