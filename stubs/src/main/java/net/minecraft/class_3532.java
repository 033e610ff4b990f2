// Stand-in for math helpers (Minecraft 1.21.11 MathHelper), not the real game.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** The angle brought into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
