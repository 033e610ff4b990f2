/*
 * Tests the deflection of another player's wind charge. The mod sends a rotation, attacks the
 * charge and restores the player's view. The aim points away from the nearest pearl, or with no
 * pearl back along the charge's own flight. The attack is repeated until a server velocity or
 * position update shows the charge moving along the hit, up to eight attacks. incoming builds a
 * fresh world around one foreign charge, and hits counts the attack packets.
 */
package com.welvobex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvobex.Game;
import com.welvobex.config.ConfigManager;

import net.minecraft.class_10182;
import net.minecraft.class_10264;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_2824;

import org.junit.jupiter.api.Test;

/** J14: another player's wind charge within reach is hit away from the nearest pearl. */
class WindDeflectTest {
    private static final class_243 AT = new class_243(0.5, 65.0, 2.5);
    /**
     * The charge flies toward lower z.
     */
    private static final class_243 INCOMING = new class_243(0.0, 0.0, -1.5);

    /** A fresh world with deflecting on and another player; the server spawns that player's charge at a place. */
    private static int incoming(class_243 at, boolean withPearl) throws Exception {
        Game.start();
        ConfigManager.get().windDeflect = true;
        int other = Game.spawn(class_1299.PLAYER, new class_243(0.5, 64.0, 10.5), class_243.field_1353, 0);
        // The other player owns both the pearl and the charge.
        if (withPearl) Game.spawn(class_1299.field_6082, new class_243(2.5, 66.0, 2.5), class_243.field_1353, other);
        return Game.spawn(class_1299.WIND_CHARGE, at, INCOMING, other);
    }

    private static long hits() {
        return Game.sent().stream().filter(class_2824.class::isInstance).count();
    }

    @Test
    void aForeignChargeIsHitAwayFromThePearlUntilTheServerConfirmsItsFlight() throws Exception {
        int wind = incoming(AT, true);
        Game.tick(1);
        // From the pearl (2.5, 66) to the charge (0.5, 65) the step is (-2, -1) in x and y. Yaw 90
        // faces -x, and pitch atan(1/2) = 26.565 degrees looks down that slope. Yaw 0 and pitch 0
        // then restore the view.
        assertEquals("[class_2831[yaw=90.0, pitch=26.565052, onGround=true], class_2824[entityId=" + wind + "], "
                + "class_2831[yaw=0.0, pitch=0.0, onGround=true]]", Game.sent().toString());
        // The server's velocity (-1.4, -0.7, 0) follows the hit direction, so no further attack is
        // sent.
        Game.client.networkHandler.method_11132(new class_2743(wind, new class_243(-1.4, -0.7, 0.0)));
        Game.tick(3);
        assertEquals(3, Game.sent().size(), Game.sent().toString());
    }

    @Test
    void ownOrFarChargesAreLeftAndAnUnconfirmedHitIsTriedEightTimes() throws Exception {
        // A charge at z 6.5 is out of reach, and a charge the player owns is ignored.
        incoming(new class_243(0.5, 65.0, 6.5), true);
        Game.spawn(class_1299.WIND_CHARGE, AT, INCOMING, Game.player().method_5628());
        Game.tick(2);
        assertEquals(0, Game.sent().size(), Game.sent().toString());

        // No pearl near: back along its own flight. The server reports it turned aside, not along the hit.
        int wind = incoming(AT, false);
        // With no pearl, yaw 0 points back along the -z flight. The later rotation restores the
        // player's yaw of 90.
        Game.player().method_36456(90.0F);
        for (int tick = 0; tick < 10; tick++) {
            Game.tick(1);
            // Each reported velocity points along +x instead of the hit direction. The attack
            // repeats, but over 10 ticks only 8 attacks are sent.
            Game.client.networkHandler.method_11132(new class_2743(wind, new class_243(1.5, 0.0, 0.0)));
        }
        assertEquals("[class_2831[yaw=0.0, pitch=0.0, onGround=true], class_2824[entityId=" + wind + "], "
                + "class_2831[yaw=90.0, pitch=0.0, onGround=true]]", Game.sent().subList(0, 3).toString());
        assertEquals(8, hits());

        // The server's position sync shows it flying back.
        wind = incoming(AT, false);
        Game.tick(1);
        // A position sync with velocity +z, back the way the charge came, confirms the first hit.
        Game.client.networkHandler.method_64553(new class_10264(wind,
                new class_10182(AT, new class_243(0.0, 0.0, 1.5), 0.0F, 0.0F), false));
        Game.tick(3);
        assertEquals(1, hits());
    }
}
