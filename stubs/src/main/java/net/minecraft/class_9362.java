// Stand-in for the mace (Minecraft 1.21.11 MaceItem), not the real game.
package net.minecraft;

public class class_9362 extends class_1792 {
    public class_9362(int maxDamage) {
        super(1, maxDamage);
    }

    /** A smash attack: falling more than 1.5 blocks, not gliding. */
    public static boolean method_58659(class_1309 attacker) {
        return attacker.field_6017 > 1.5 && !attacker.method_6128();
    }
}
