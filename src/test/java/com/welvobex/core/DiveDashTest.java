package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import net.minecraft.class_243;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DiveDashTest {
    private static final int KEY = GLFW.GLFW_KEY_V;

    /** A fresh player in the air, looking down at the pitch, with Dive Dash on and bound to V. */
    static class_746 inTheAir(float pitch) throws Exception {
        Game.start();
        assertNull(Game.bindModuleKey(DiveDash.BINDING_ID, KEY));
        ConfigManager.get().diveDashEnabled = true;
        class_746 p = Game.player();
        p.placeAt(0.5, 80, 0.5);
        p.onGround = false;
        p.method_36457(pitch);
        return p;
    }

    /** The velocity after one press of the key and a tick (zero before). */
    static String dash() {
        Game.player().method_18799(class_243.field_1353);
        Game.key(KEY);
        Game.tick(1);
        return v(Game.player().method_18798());
    }

    static String v(class_243 v) {
        return String.format("%.2f %.2f %.2f", v.field_1352 + 0.0, v.field_1351 + 0.0, v.field_1350 + 0.0);
    }

    @AfterEach
    void unbind() throws Exception {
        Game.bindModuleKey(DiveDash.BINDING_ID, -1);
    }

    @Test
    void itsKeySetsTheVelocityAlongTheLookOncePerCooldownAndRepeatsWhileHeld() throws Exception {
        class_746 p = inTheAir(60);
        assertEquals("0.00 -2.60 1.50", dash());
        assertEquals("0.00 0.00 0.00", dash());

        ConfigManager.get().diveDashRepeat = true;
        ConfigManager.get().diveDashCooldownMs = 0;
        p.method_36456(-90);
        Game.hold(KEY);
        for (int i = 0; i < 3; i++) {
            p.method_18799(class_243.field_1353);
            Game.tick(1);
            assertEquals("1.50 -2.60 0.00", v(p.method_18798()), "held tick " + i);
        }
        Game.release(KEY);
        p.method_18799(class_243.field_1353);
        Game.tick(1);
        assertEquals("0.00 0.00 0.00", v(p.method_18798()));
    }

    @Test
    void onlyInTheAirLookingDownAtTheClampedSpeedAndOnceWithoutRepeat() throws Exception {
        inTheAir(0);
        assertEquals("0.00 0.00 0.00", dash());
        inTheAir(-45);
        assertEquals("0.00 0.00 0.00", dash());
        inTheAir(90).onGround = true;
        assertEquals("0.00 0.00 0.00", dash());
        inTheAir(90);
        ConfigManager.get().diveDashEnabled = false;
        assertEquals("0.00 0.00 0.00", dash());
        inTheAir(90);
        ConfigManager.get().diveDashSpeed = 80;
        assertEquals("0.00 -5.00 0.00", dash());
        inTheAir(90);
        ConfigManager.get().diveDashSpeed = 3;
        assertEquals("0.00 -1.00 0.00", dash());
        // Held without Repeat: one dash.
        class_746 p = inTheAir(90);
        ConfigManager.get().diveDashCooldownMs = 0;
        Game.hold(KEY);
        Game.tick(1);
        p.method_18799(class_243.field_1353);
        Game.tick(1);
        assertEquals("0.00 0.00 0.00", v(p.method_18798()));
        Game.release(KEY);
    }
}
