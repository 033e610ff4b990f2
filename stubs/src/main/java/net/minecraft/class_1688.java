// Stand-in for a minecart (Minecraft 1.21.11 AbstractMinecartEntity), not the real game.
package net.minecraft;

public abstract class class_1688 extends class_1297 {
    protected class_1688(class_1299<?> type, class_638 world) {
        super(type, world);
    }
}
