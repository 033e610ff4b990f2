// Stand-in for the game options (Minecraft 1.21.11 GameOptions), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public String field_1883 = "en_us";
    public boolean field_1842;
    public final class_304 field_1886;
    public final class_304 field_1904;
    public final class_304[] field_1852 = new class_304[9];
    /** Walk forward (W) and sprint (Left Control). */
    public final class_304 forwardKey, sprintKey;
    /** Every key binding, the game's first and then those KeyBindingHelper registers. */
    public final List<class_304> allKeys = new ArrayList<>();
    public int timesWritten;

    public class_315() {
        class_304.class_11900 gameplay = class_304.class_11900.method_74698(class_2960.method_60656("gameplay"));
        class_304.class_11900 movement = class_304.class_11900.method_74698(class_2960.method_60656("movement"));
        class_304.class_11900 inventory = class_304.class_11900.method_74698(class_2960.method_60656("inventory"));
        field_1886 = add(new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, gameplay));
        field_1904 = add(new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, gameplay));
        forwardKey = add(new class_304("key.forward", class_3675.class_307.field_1668, GLFW.GLFW_KEY_W, movement));
        sprintKey = add(new class_304("key.sprint", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_CONTROL, movement));
        for (int i = 0; i < 9; i++)
            field_1852[i] = add(new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, GLFW.GLFW_KEY_1 + i, inventory));
    }

    private class_304 add(class_304 binding) {
        allKeys.add(binding);
        return binding;
    }

    /** Saves the options; here it only counts. */
    public void method_1640() {
        timesWritten++;
    }

    /** A key or button went down or up: every binding on it follows, and a press counts once. */
    public void onKey(class_3675.class_306 key, boolean down) {
        for (class_304 binding : allKeys) {
            if (!binding.boundKey.equals(key)) continue;
            binding.pressed = down;
            if (down) binding.timesPressed++;
        }
    }

    /** Lets go of every binding, as when a screen opens. */
    public void releaseAll() {
        for (class_304 binding : allKeys) binding.pressed = false;
    }
}
