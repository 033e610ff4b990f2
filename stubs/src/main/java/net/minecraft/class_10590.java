// Stand-in for the weapon component (Minecraft 1.21.11 WeaponComponent), not the real game.
package net.minecraft;

/** Durability lost per attack, and seconds a hit disables the target's blocking (axes). */
public record class_10590(int itemDamagePerAttack, float comp_3602) {
}
