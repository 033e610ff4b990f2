// Stand-in for the food component (Minecraft 1.21.11 FoodComponent), not the real game.
package net.minecraft;

public record class_4174(int comp_2491, float comp_2492, boolean alwaysEdible) {
}
