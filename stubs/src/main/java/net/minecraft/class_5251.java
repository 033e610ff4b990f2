// Stand-in for a text colour (Minecraft 1.21.11 TextColor), not the real game.
package net.minecraft;

public class class_5251 {
    private final int rgb;

    public class_5251(int rgb) {
        this.rgb = rgb;
    }

    public int method_27716() {
        return rgb;
    }
}
