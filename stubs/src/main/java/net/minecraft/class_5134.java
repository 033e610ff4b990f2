// Stand-in for the entity attributes (Minecraft 1.21.11 EntityAttributes), not the real game.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    /** ATTACK_SPEED */
    public static final class_6880<class_1320> field_23723 = new class_6880<>(new class_1320("minecraft:attack_speed", 4.0));
}
