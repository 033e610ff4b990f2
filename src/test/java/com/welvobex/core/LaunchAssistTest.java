package com.welvobex.core;

import static com.welvobex.core.RocketMaceTest.item;
import static com.welvobex.core.RocketMaceTest.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvobex.Game;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Launch assist (J4): a firework used in the air without an elytra on. */
class LaunchAssistTest {
    /** Falling in the air (not gliding) with a firework selected, the given chest worn. */
    static class_746 airborne(String chest) throws Exception {
        Game.start();
        class_746 p = Game.player();
        Game.give(0, "firework_rocket", 16);
        Game.give(38, chest, 1);
        p.placeAt(0.5, 80, 0.5);
        p.onGround = false;
        p.method_18799(new class_243(0, -0.5, 0));
        Game.tick(1);
        Game.sent().clear();
        return p;
    }

    static void use() {
        Game.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0, 0);
        Game.tick(1);
    }

    static void give(int slot, String item, int damage) {
        class_1799 stack = class_1799.of("minecraft:" + item, 1);
        stack.setDamage(damage);
        Game.player().method_31548().setStack(slot, stack);
    }

    @Test
    void aFireworkInTheAirPutsTheBestElytraOnStartsGlidingAndReplaysTheRocket() throws Exception {
        class_746 p = airborne("netherite_chestplate");
        give(20, "elytra", 400);
        give(21, "elytra", 10);
        use();
        Game.tick(1);
        String pickup = "class_2813[syncId=0, slot=%d, button=0, action=field_7790]";
        assertEquals(List.of(pickup.formatted(21), pickup.formatted(6), pickup.formatted(21),
                "class_2848[entityId=" + p.method_5628() + ", mode=field_12982]",
                "class_2886[hand=field_5808, yaw=0.0, pitch=0.0]"), sent());
        assertEquals("elytra", item(38));
        assertEquals(10, p.method_31548().method_5438(38).method_7919());
        assertEquals("netherite_chestplate", item(21));
        assertTrue(p.method_6128());

        p = airborne("elytra");
        use();
        assertEquals(List.of("class_2848[entityId=" + p.method_5628() + ", mode=field_12982]",
                "class_2886[hand=field_5808, yaw=0.0, pitch=0.0]"), sent());
        assertTrue(p.method_6128());
    }

    @Test
    void noAssistOnTheGroundWithoutAUsableElytraOrAfterASlotChange() throws Exception {
        class_746 p = airborne("netherite_chestplate");
        give(20, "elytra", 431);
        use();
        assertEquals("§eRocket mace: no usable elytra for flight", p.actionBar.getString());
        assertEquals(List.of("class_2886[hand=field_5808, yaw=0.0, pitch=0.0]"), sent());

        p = airborne("netherite_chestplate");
        give(20, "elytra", 0);
        p.onGround = true;
        use();
        assertEquals(List.of("class_2886[hand=field_5808, yaw=0.0, pitch=0.0]"), sent());
        assertEquals("netherite_chestplate", item(38));

        // The player picks another slot before the replay: the rocket is not fired.
        p = airborne("netherite_chestplate");
        give(20, "elytra", 0);
        Game.give(1, "firework_rocket", 16);
        use();
        Game.key(GLFW.GLFW_KEY_2);
        Game.tick(2);
        assertEquals("elytra", item(38));
        assertTrue(sent().stream().noneMatch(s -> s.startsWith("class_2886") || s.startsWith("class_2848")), sent().toString());
    }
}
