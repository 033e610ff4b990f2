// Stand-in for an effect of consuming an item (Minecraft 1.21.11 ConsumeEffect), not the real game.
package net.minecraft;

public interface class_10134 {
}
