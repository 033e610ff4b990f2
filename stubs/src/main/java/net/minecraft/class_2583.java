// Stand-in for a text style, here only its colour (Minecraft 1.21.11 Style), not the real game.
package net.minecraft;

public class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null);
    private final class_5251 color;

    public class_2583(class_5251 color) {
        this.color = color;
    }

    public class_5251 method_10973() {
        return color;
    }
}
