// Stand-in for the chat formatting colours (Minecraft 1.21.11 Formatting), not the real game.
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55), field_1060(0x55FF55), field_1061(0xFF5555);

    public final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
