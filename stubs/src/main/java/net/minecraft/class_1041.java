// Stand-in for the game window (Minecraft 1.21.11 Window), not the real game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public final long handle = 1L;
    public int width, height;
    public final int scaleFactor;
    /** Keys and mouse buttons held down, as GLFW keeps them. */
    public final Set<Integer> keysDown = new HashSet<>();
    public final Set<Integer> buttonsDown = new HashSet<>();

    public class_1041(int width, int height, int scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4495() {
        return scaleFactor;
    }

    public int method_4489() {
        return width;
    }

    public int method_4506() {
        return height;
    }

    public int method_4486() {
        return (width + scaleFactor - 1) / scaleFactor;
    }

    public int method_4502() {
        return (height + scaleFactor - 1) / scaleFactor;
    }
}
