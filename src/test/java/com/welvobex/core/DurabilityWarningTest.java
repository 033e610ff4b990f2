package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** Durability warning (J5): worn or hotbar gear below 5 % is told over the hotbar. */
class DurabilityWarningTest {
    /** A fresh player in the air holding the given damaged stacks: slot, item, damage. */
    static class_746 flying(Object... gear) throws Exception {
        Game.start();
        class_746 p = Game.player();
        for (int i = 0; i < gear.length; i += 3) {
            class_1799 stack = class_1799.of("minecraft:" + gear[i + 1], 1);
            stack.setDamage((Integer) gear[i + 2]);
            p.method_31548().setStack((Integer) gear[i], stack);
        }
        p.placeAt(0.5, 80, 0.5);
        p.onGround = false;
        p.method_18799(new class_243(0, -0.5, 0));
        return p;
    }

    static String shown() {
        Game.tick(1);
        class_746 p = Game.player();
        return p.actionBar == null ? null : p.actionBar.getString();
    }

    @Test
    void wornElytraBelow5PercentIsToldAtMostEvery8Seconds() throws Exception {
        class_746 p = flying(38, "elytra", 420, 2, "netherite_chestplate", 580, 1, "mace", 490);
        assertEquals("§cElytra durability is running out", shown());
        p.actionBar = null;
        Game.tick(40);
        assertNull(p.actionBar);
    }

    @Test
    void chestplateAndMaceAreToldOnlyBelow5PercentInTheAirWithTheWarningOn() throws Exception {
        flying(38, "netherite_chestplate", 570, 1, "mace", 490);
        assertEquals("§cChestplate durability is running out", shown());
        flying(2, "elytra", 415, 1, "mace", 490);
        assertEquals("§cElytra durability is running out", shown());
        flying(1, "mace", 476);
        assertEquals("§cMace durability is running out", shown());
        flying(1, "mace", 475, 38, "elytra", 400);
        assertNull(shown());
        flying(1, "mace", 490);
        ConfigManager.get().breakWarning = false;
        assertNull(shown());
        flying(1, "mace", 490).onGround = true;
        assertNull(shown());
    }
}
