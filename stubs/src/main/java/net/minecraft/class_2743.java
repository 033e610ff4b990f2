// Stand-in for the entity velocity packet (Minecraft 1.21.11 EntityVelocityUpdateS2CPacket), not the real game.
package net.minecraft;

public record class_2743(int entityId, class_243 velocity) implements class_2596<class_2602> {
    public int method_11818() {
        return entityId;
    }

    public class_243 method_73085() {
        return velocity;
    }
}
