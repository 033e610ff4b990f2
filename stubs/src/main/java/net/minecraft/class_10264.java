// Stand-in for the entity position sync packet (Minecraft 1.21.11 EntityPositionSyncS2CPacket), not the real game.
package net.minecraft;

public record class_10264(int comp_3223, class_10182 comp_3224, boolean onGround) implements class_2596<class_2602> {
}
