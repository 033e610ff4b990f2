// Stand-in for the player action packet (Minecraft 1.21.11 PlayerActionC2SPacket), not the real game.
package net.minecraft;

public record class_2846(Action action) implements class_2596<Object> {
    public enum Action { RELEASE_USE_ITEM }
}
