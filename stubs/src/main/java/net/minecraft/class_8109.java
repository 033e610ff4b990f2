// Stand-in for the damage source factory (Minecraft 1.21.11 DamageSources), not the real game.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("minecraft:player_attack", attacker); }
}
