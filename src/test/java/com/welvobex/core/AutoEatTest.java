package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import java.util.List;

import net.minecraft.class_11910;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_2848;
import net.minecraft.class_2868;
import net.minecraft.class_2886;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AutoEatTest {
    /** A player holding a mace in slot 0 with 2 bread in inventory slot 20, hungry (16) and auto eat on. */
    private static class_746 hungryWithBreadInTheInventory() throws Exception {
        Game.start();
        ConfigManager.get().autoEat = true;
        Game.give(0, "mace", 1);
        Game.give(20, "bread", 2);
        Game.player().hunger.foodLevel = 16;
        return Game.player();
    }

    private static String at(int slot) {
        return Game.player().inventory.method_5438(slot).toString();
    }

    @Test
    void eatsInventoryFoodInAnEmptyHotbarSlotWhileSprintingOnThenPutsEverythingBack() throws Exception {
        class_746 p = hungryWithBreadInTheInventory();
        Game.hold(GLFW.GLFW_KEY_W);
        Game.hold(GLFW.GLFW_KEY_LEFT_CONTROL);
        Game.tick(1);
        assertEquals(List.of(new class_2848(p, class_2848.class_2849.field_12981), new class_2868(1),
                new class_2813(0, 20, 1, class_1713.field_7791), new class_2886(class_1268.field_5808, 0, 0)), Game.sent());
        Game.sent().clear();
        // The use stays held the whole eating time (the released use key does not stop it) and does not slow the player;
        // the interaction manager only tells the server again of the slot the mod selected.
        Game.tick(31);
        assertEquals(List.of(new class_2868(1)), Game.sent());
        Game.sent().clear();
        assertTrue(p.method_6115() && p.sprinting);
        assertEquals(1.0F, p.forwardInput);
        Game.tick(1);
        assertEquals(List.of(new class_2813(0, 20, 1, class_1713.field_7791), new class_2868(0)), Game.sent());
        assertEquals(List.of("1 minecraft:bread", "0 minecraft:air", 0, 20), List.of(at(20), at(1), p.inventory.selectedSlot, p.hunger.foodLevel));
    }

    @Test
    void thePlayerTakesOverByChangingSlotOrUsingAnItem() throws Exception {
        class_746 p = hungryWithBreadInTheInventory();
        Game.tick(6);
        Game.sent().clear();
        Game.key(GLFW.GLFW_KEY_3);
        Game.tick(1);
        assertEquals(List.of(new class_2868(2), new class_2846(class_2846.Action.RELEASE_USE_ITEM),
                new class_2813(0, 20, 1, class_1713.field_7791)), Game.sent());
        assertEquals(List.of("2 minecraft:bread", 2, false), List.of(at(20), p.inventory.selectedSlot, p.method_6115()));

        // Holding the use key ends it too; auto eat then leaves the player alone for 10 ticks.
        p = hungryWithBreadInTheInventory();
        Game.tick(6);
        Game.sent().clear();
        useButton(GLFW.GLFW_PRESS);
        Game.tick(1);
        assertEquals(List.of(new class_2846(class_2846.Action.RELEASE_USE_ITEM), new class_2813(0, 20, 1, class_1713.field_7791),
                new class_2868(0), new class_2886(class_1268.field_5808, 0, 0)), Game.sent());
        useButton(GLFW.GLFW_RELEASE);
        Game.tick(8);
        assertEquals(0, p.inventory.selectedSlot);
        Game.tick(1);
        assertEquals(1, p.inventory.selectedSlot);
        assertTrue(p.method_6115());
    }

    @Test
    void picksTheBestSafeFoodFromTheHotbarThenTheOffHandThenTheInventory() throws Exception {
        assertEquals("slot 5", firstBite(16, "2 bread", "5 cooked_beef", "20 golden_apple"));
        assertEquals("off hand", firstBite(16, "2 rotten_flesh", "40 bread", "20 cooked_beef"));
        assertEquals("slot 1", firstBite(16, "0 mace", "20 bread"));
        assertEquals("none", firstBite(16, "0 mace", "1 mace", "2 mace", "3 mace", "4 mace", "5 mace", "6 mace", "7 mace", "8 mace", "20 bread"));
        assertEquals("none", firstBite(17, "2 bread"));
        assertEquals("none", firstBite(16, "2 rotten_flesh"));
        // Not in creative mode.
        Game.start();
        ConfigManager.get().autoEat = true;
        Game.give(2, "bread", 1);
        Game.player().abilities.field_7477 = true;
        Game.player().hunger.foodLevel = 10;
        Game.tick(1);
        assertEquals(List.of(), Game.sent());
    }

    /** Which food auto eat starts on in one tick: "slot N" (selected), "off hand" or "none". */
    private static String firstBite(int hunger, String... stacks) throws Exception {
        Game.start();
        ConfigManager.get().autoEat = true;
        for (String stack : stacks) Game.give(Integer.parseInt(stack.split(" ")[0]), stack.split(" ")[1], 1);
        Game.player().hunger.foodLevel = hunger;
        Game.tick(1);
        return Game.sent().stream().filter(class_2886.class::isInstance).map(use -> ((class_2886) use).hand() == class_1268.field_5810
                ? "off hand" : "slot " + Game.player().inventory.selectedSlot).findFirst().orElse("none");
    }

    private static void useButton(int action) {
        Game.client.mouse.method_1601(Game.client.method_22683().method_4490(), new class_11910(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0), action);
    }
}
