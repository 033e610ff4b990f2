// Stand-in for keys and buttons (Minecraft 1.21.11 InputUtil), not the real game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Keys are records of a type and a code; a key counts as down when the window's keysDown set holds
 * it, where the game asks GLFW.
 */
public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);

    public static class_306 method_15985(class_11908 input) {
        return class_307.field_1668.method_1447(input.comp_4795());
    }

    /** Whether the key is down in the window, as GLFW would tell. */
    public static boolean method_15987(class_1041 window, int key) {
        return window.keysDown.contains(key);
    }

    public enum class_307 {
        field_1668, field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    /** A key or mouse button; equal when type and code are. */
    public record class_306(class_307 type, int code) {
        public String method_1441() {
            if (this.type == class_307.field_1672)
                return switch (code) { case 0 -> "key.mouse.left"; case 1 -> "key.mouse.right"; case 2 -> "key.mouse.middle"; default -> "key.mouse." + (code + 1); };
            if (code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z || code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9)
                return "key.keyboard." + Character.toLowerCase((char) code);
            if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) return "key.keyboard.f" + (code - GLFW.GLFW_KEY_F1 + 1);
            return "key.keyboard." + switch (code) {
                case GLFW.GLFW_KEY_UNKNOWN -> "unknown";
                case GLFW.GLFW_KEY_SPACE -> "space";
                case GLFW.GLFW_KEY_ESCAPE -> "escape";
                case GLFW.GLFW_KEY_ENTER -> "enter";
                case GLFW.GLFW_KEY_TAB -> "tab";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
                case GLFW.GLFW_KEY_RIGHT_SHIFT -> "right.shift";
                case GLFW.GLFW_KEY_LEFT_CONTROL -> "left.control";
                case GLFW.GLFW_KEY_RIGHT_CONTROL -> "right.control";
                case GLFW.GLFW_KEY_LEFT_ALT -> "left.alt";
                case GLFW.GLFW_KEY_RIGHT_ALT -> "right.alt";
                // Other keys, such as the arrows, end in their code here, where the game names
                // them.
                default -> String.valueOf(code);
            };
        }
    }
}
