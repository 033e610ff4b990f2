// Stand-in for a wind charge of any kind (Minecraft 1.21.11 AbstractWindChargeEntity), not the real game.
package net.minecraft;

public abstract class class_9236 extends class_1676 {
    protected class_9236(class_1299<?> type, class_638 world) {
        super(type, world);
    }
}
