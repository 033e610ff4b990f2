// Stand-in for a position change sent by the server (Minecraft 1.21.11 PlayerPosition), not the real game.
package net.minecraft;

/** Position, velocity (delta movement), yaw and pitch. */
public record class_10182(class_243 comp_3148, class_243 comp_3149, float comp_3150, float comp_3151) {
}
