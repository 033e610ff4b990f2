package com.welvobex.core;

import static com.welvobex.core.RocketMaceTest.attack;
import static com.welvobex.core.RocketMaceTest.dive;
import static com.welvobex.core.RocketMaceTest.rocketSetup;
import static com.welvobex.core.RocketMaceTest.selected;
import static com.welvobex.core.RocketMaceTest.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Stun slam (J6): a shielding target is hit with the axe first, then the mace, in one batch. */
class StunSlamTest {
    static void raiseShield(class_1297 target) {
        class_1309 living = (class_1309) target;
        living.setStackInHand(class_1268.field_5810, class_1799.of("minecraft:shield", 1));
        living.startUsingItem(class_1268.field_5810);
    }

    static final String SYNC = "class_2830[x=0.5, y=67.0, z=0.5, yaw=0.0, pitch=90.0, onGround=false]";

    static String hit(class_1297 target) {
        return "class_2824[entityId=" + target.method_5628() + "]";
    }

    @Test
    void rocketStrikeOnARaisedShieldHitsWithTheAxeThenTheMace() throws Exception {
        class_1297 zombie = rocketSetup();
        ConfigManager.get().axeMode = true;
        Game.give(3, "netherite_axe", 1);
        raiseShield(zombie);
        class_746 p = dive(67);
        attack();
        Game.sent().clear();
        int writes = Game.client.connection.flushes.size();
        attack();
        // The interaction manager's sync of the mace slot the mod selected, then the slam in one write (each attack
        // is preceded by the manager's own sync of the slot).
        assertEquals(2, Game.client.connection.flushes.size() - writes);
        String start = "class_2848[entityId=" + p.method_5628() + ", mode=field_12982]";
        assertEquals(List.of("class_2868[slot=1]", start, SYNC, "class_2868[slot=3]", "class_2868[slot=3]", hit(zombie),
                "class_2868[slot=1]", start, SYNC, "class_2868[slot=1]", hit(zombie)), sent());
        assertEquals(1, selected());
    }

    /** Spear mode, mace selected in slot 1, axe in 3, falling on a zombie right below. */
    static class_1297 spearSetup() throws Exception {
        class_1297 zombie = rocketSetup();
        ModConfig cfg = ConfigManager.get();
        cfg.activeCombatMode = ModConfig.CombatMode.SPEAR;
        cfg.axeMode = true;
        Game.give(38, "air", 1);
        Game.give(3, "netherite_axe", 1);
        Game.key(GLFW.GLFW_KEY_2);
        dive(67).gliding = false;
        Game.tick(1);
        Game.sent().clear();
        return zombie;
    }

    @Test
    void spearModeMaceAttackOnARaisedShieldDoesTheSame() throws Exception {
        class_1297 zombie = spearSetup();
        raiseShield(zombie);
        int writes = Game.client.connection.flushes.size();
        attack();
        // The player's own mace attack syncs the position first (Spear mode), then the slam goes in one write.
        assertEquals(2, Game.client.connection.flushes.size() - writes);
        assertEquals(List.of(SYNC, SYNC, "class_2868[slot=3]", "class_2868[slot=3]", hit(zombie), "class_2868[slot=1]", SYNC,
                "class_2868[slot=1]", hit(zombie)), sent());
        assertEquals(1, selected());
    }

    @Test
    void withoutShieldAxeOrAxeModeTheMaceHitsAlone() throws Exception {
        class_1297 zombie = spearSetup();
        attack();
        assertEquals(List.of(SYNC, hit(zombie)), sent());

        zombie = spearSetup();
        raiseShield(zombie);
        Game.give(3, "air", 1);
        attack();
        assertEquals(List.of(SYNC, hit(zombie)), sent());

        zombie = spearSetup();
        raiseShield(zombie);
        ConfigManager.get().axeMode = false;
        attack();
        assertEquals(List.of(SYNC, hit(zombie)), sent());
    }
}
