// Stand-in for the mouse handler (Minecraft 1.21.11 Mouse), not the real game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    /** The cursor in GUI coordinates. */
    public double cursorX, cursorY;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** GLFW's mouse button callback: to the open screen at the cursor, else to the key bindings. */
    public void method_1601(long window, class_11910 input, int action) {
        if (action == GLFW.GLFW_PRESS) client.method_22683().buttonsDown.add(input.comp_4801());
        else client.method_22683().buttonsDown.remove(input.comp_4801());
        class_437 screen = client.field_1755;
        if (screen != null) {
            class_11909 click = new class_11909(cursorX, cursorY, input);
            if (action == GLFW.GLFW_PRESS) screen.method_25402(click, false);
            else screen.method_25406(click);
        } else {
            client.field_1690.onKey(class_3675.class_307.field_1672.method_1447(input.comp_4801()), action == GLFW.GLFW_PRESS);
        }
    }

    /** GLFW's scroll callback: the wheel goes to the open screen at the cursor (negative vertical: down). */
    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) client.field_1755.method_25401(cursorX, cursorY, horizontal, vertical);
    }

    /** GLFW's cursor callback: the screen sees the move, and a drag while a button is held. */
    public void moveCursor(double x, double y) {
        double dx = x - cursorX, dy = y - cursorY;
        cursorX = x;
        cursorY = y;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        screen.method_16014(x, y);
        for (int button : client.method_22683().buttonsDown)
            screen.method_25403(new class_11909(x, y, new class_11910(button, 0)), dx, dy);
    }
}
