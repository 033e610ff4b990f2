// Stand-in for the keyboard handler (Minecraft 1.21.11 Keyboard), not the real game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** GLFW's key callback: to the open screen, else to the key bindings. */
    public void method_1466(long window, int action, class_11908 input) {
        if (action == GLFW.GLFW_RELEASE) client.method_22683().keysDown.remove(input.comp_4795());
        else client.method_22683().keysDown.add(input.comp_4795());
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.method_25404(input);
        } else if (action != GLFW.GLFW_REPEAT) {
            client.field_1690.onKey(class_3675.method_15985(input), action == GLFW.GLFW_PRESS);
        }
    }

    /** GLFW's character callback: a typed character goes to the open screen. */
    public void charTyped(int codePoint) {
        if (client.field_1755 != null) client.field_1755.charTyped(codePoint);
    }
}
