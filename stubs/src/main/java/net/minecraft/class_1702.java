// Stand-in for a player's hunger (Minecraft 1.21.11 HungerManager), not the real game.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;
    public float saturation = 5.0F;

    public int method_7586() { return foodLevel; }

    /** Harness: adds a food's nutrition and saturation. */
    public void eat(class_4174 food) {
        foodLevel = Math.min(20, foodLevel + food.comp_2491());
        saturation = Math.min(foodLevel, saturation + food.comp_2492());
    }
}
