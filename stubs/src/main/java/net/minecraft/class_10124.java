// Stand-in for the consumable component (Minecraft 1.21.11 ConsumableComponent), not the real game.
package net.minecraft;

import java.util.List;

public record class_10124(float consumeSeconds, class_1839 comp_3086, List<class_10134> comp_3089) {
    public int method_62841() { return (int) (consumeSeconds * 20.0F); }

    /** Food can be eaten when hungry, when always edible, or in creative mode. */
    public boolean method_62844(class_1309 user, class_1799 stack) {
        class_4174 food = stack.method_58694(class_9334.field_50075);
        return food == null || !(user instanceof class_1657 player) || food.alwaysEdible()
                || player.method_31549().field_7477 || player.method_7344().method_7586() < 20;
    }
}
