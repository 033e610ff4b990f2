// Stand-in for a boat or raft (Minecraft 1.21.11 AbstractBoatEntity), not the real game.
package net.minecraft;

public abstract class class_10255 extends class_1297 {
    protected class_10255(class_1299<?> type, class_638 world) {
        super(type, world);
    }
}
