// Stand-in for the entity spawn packet (Minecraft 1.21.11 EntitySpawnS2CPacket), not the real game.
package net.minecraft;

import java.util.UUID;

/** A new entity: id, uuid, type, where and how fast; data is the owner's entity id for a projectile (0 for none). */
public record class_2604(int id, UUID uuid, class_1299<?> type, class_243 pos, class_243 velocity, float yaw, float pitch, int data)
        implements class_2596<class_2602> {
    public class_1299<?> method_11169() {
        return type;
    }

    public UUID method_11164() {
        return uuid;
    }

    public int method_11167() {
        return id;
    }
}
