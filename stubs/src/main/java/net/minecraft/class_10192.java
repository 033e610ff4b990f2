// Stand-in for the equippable component (Minecraft 1.21.11 EquippableComponent), not the real game.
package net.minecraft;

public record class_10192(class_1304 comp_3174) {
}
