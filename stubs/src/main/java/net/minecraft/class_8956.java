// Stand-in for a player's wind charge (Minecraft 1.21.11 WindChargeEntity), not the real game.
package net.minecraft;

public class class_8956 extends class_9236 {
    public class_8956(class_638 world) {
        super(class_1299.WIND_CHARGE, world);
    }
}
