// Stand-in for a flying firework rocket (Minecraft 1.21.11 FireworkRocketEntity), not the real game.
package net.minecraft;

public class class_1671 extends class_1676 {
    /** Ticks flown, ticks it will fly, and the entity it boosts (null if none). */
    public int field_7613;
    public int field_7612 = 20;
    public class_1309 field_7616;

    public class_1671(class_638 world) {
        super(class_1299.FIREWORK_ROCKET, world);
    }

    @Override
    public void tick() {
        super.tick();
        field_7613++;
    }
}
