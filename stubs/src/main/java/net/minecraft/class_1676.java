// Stand-in for a projectile (Minecraft 1.21.11 ProjectileEntity), not the real game.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    public class_1297 owner;

    protected class_1676(class_1299<?> type, class_638 world) {
        super(type, world);
    }

    public class_1297 method_24921() { return owner; }
}
