// Stand-in for the item use packet (Minecraft 1.21.11 PlayerInteractItemC2SPacket), not the real game.
package net.minecraft;

public record class_2886(class_1268 hand, float yaw, float pitch) implements class_2596<Object> {
    public class_1268 method_12551() {
        return hand;
    }
}
