/*
 * Maps option ids to keyboard key codes or encoded mouse buttons, stored as JSON in the Fabric
 * config directory, and uses the map to trigger menu options from key presses. The map loads
 * lazily once, on first use by isHeld, label, assign or tick. pressed() queues a key only while a
 * player exists, no screen is open and method_1569 is true. tick() drains that queue, walks the
 * model from ElytraMaceConfigScreen.model(), fires each bound option whose key was queued, and
 * then runs the config's save action. assign checks and persists new bindings.
 */
package com.welvobex.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvobex.ElytraMaceClient;
import com.welvobex.KeyBindings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class ModuleBindings {
    /**
     * Static and shared by every caller. Insertion order is kept, so the saved JSON lists bindings
     * in the order they were added.
     */
    private static final Map<String, Integer> keys = new LinkedHashMap<>();
    /**
     * Keys queued since the last tick. As a set, a key pressed several times within one tick fires
     * once.
     */
    private static final Set<Integer> pressedKeys = new HashSet<>();
    private static boolean loaded;
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("welvobex-module-keys.json");
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // Set before reading, so a failed or partial read is never retried during this run.
        loaded = true;
        try {
            if (Files.exists(path())) {
                Map<String, Integer> data = JSON.fromJson(Files.readString(path()),
                        new TypeToken<Map<String, Integer>>() {
                        }.getType());
                if (data != null) {
                    data.forEach((id, key) -> {
                        // Entries with a null id or key, or an unsupported code, are dropped
                        // silently.
                        if (id != null && key != null && valid(key)) {
                            keys.put(id, key);
                        }
                    });
                }
            }
        } catch (Exception e) {
            ElytraMaceClient.LOGGER.warn("Cannot load module bindings", e);
        }
    }

    // Keyboard keys, or mouse buttons stored as -(button + 2)
    static boolean valid(int key) {
        // Mouse button 0 is stored as -2 and button 7 as -9, so -1 is never valid, which is why
        // assign can use -1 to clear a binding.
        return key >= GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_MENU || key <= -2 && key >= -9;
    }

    /**
     * Builds "category/option" in lower case with spaces turned into underscores. If canonical
     * leaves them unchanged, "Combat Tools" and "Auto Swap" give "combat_tools/auto_swap". Ids
     * come from the displayed names, so renaming an option leaves its stored binding unmatched.
     */
    static String id(String category, Object option) {
        return MenuLang.canonical(category).toLowerCase(Locale.ROOT).replace(' ', '_')
                + "/" + MenuLang.canonical(ModuleMenuWidgets.name(option).getString()).toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /**
     * Calls value(), and so the option's getter. An Option counts only if its current value is a
     * Boolean.
     */
    static boolean bindable(Object option) {
        return option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean
                || option instanceof MenuSettings.ButtonOption;
    }

    static boolean actionBinding(Object option) {
        return option instanceof MenuSettings.ButtonOption
                || option instanceof MenuSettings.Option<?> o && o.bindAction != null;
    }

    public static boolean isHeld(String id, class_310 client) {
        if (client.field_1724 == null || client.field_1755 != null || !client.method_1569()) {
            return false;
        }
        load();
        Integer key = keys.get(id);
        if (key == null) {
            return false;
        }
        // Polls the live key or button state rather than the queue, decoding mouse buttons as -key
        // - 2.
        return key < 0
                ? GLFW.glfwGetMouseButton(client.method_22683().method_4490(), -key - 2) == GLFW.GLFW_PRESS
                : class_3675.method_15987(client.method_22683(), key);
    }

    static String label(String id) {
        load();
        Integer key = keys.get(id);
        if (key == null) {
            return MenuLang.s("Нет", "None");
        }
        if (key < 0) {
            // Numbers mouse buttons from 1: the stored value -2 shows as "Mouse 1".
            return MenuLang.s("Мышь ", "Mouse ") + (-key - 1);
        }
        if (key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z || key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9) {
            // GLFW codes for letters and digits match their ASCII characters, so a plain cast
            // gives the label.
            return String.valueOf((char) key.intValue());
        }
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) {
            return "F" + (key - GLFW.GLFW_KEY_F1 + 1);
        }
        return switch (key) {
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Ctrl";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "Right Shift";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "Right Ctrl";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "Right Alt";
            default -> class_3675.class_307.field_1668.method_1447(key).method_1441().replace("key.keyboard.", "");
        };
    }

    /**
     * Returns null on success, or a message explaining why nothing changed. Checks run in this
     * order: clear on -1, unsupported code, clash with the menu-opening key (keyboard only), then
     * use by another id. Re-assigning the same id is allowed.
     */
    static String assign(String id, int key) {
        load();
        if (key == -1) {
            keys.remove(id);
            save();
            return null;
        }
        if (!valid(key)) {
            return MenuLang.s("Клавиша не поддерживается", "Unsupported key");
        }
        if (key >= 0 && KeyBindings.settingsKey.method_1417(new class_11908(key, 0, 0))) {
            return MenuLang.s("Занята открытием меню", "Reserved for menu");
        }
        boolean taken = keys.entrySet().stream()
                .anyMatch(entry -> !entry.getKey().equals(id) && entry.getValue() == key);
        if (taken) {
            return MenuLang.s("Клавиша уже занята", "Key already assigned");
        }
        keys.put(id, key);
        // Discards queued presses so that none recorded before the change fires under the new
        // mapping.
        pressedKeys.clear();
        save();
        return null;
    }

    /**
     * Failures are only logged, and the in-memory map keeps the change.
     */
    private static void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), JSON.toJson(keys));
        } catch (Exception e) {
            ElytraMaceClient.LOGGER.warn("Cannot save module bindings", e);
        }
    }

    public static void pressed(int key) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1755 != null || !client.method_1569()) {
            return;
        }
        pressedKeys.add(key);
    }

    public static void tick(class_310 client) {
        if (pressedKeys.isEmpty()) {
            return;
        }
        // Copies and clears the queue before the checks below, so presses are used up even when
        // nothing fires.
        Set<Integer> pressed = new HashSet<>(pressedKeys);
        pressedKeys.clear();
        load();
        if (keys.isEmpty() || client.field_1755 != null || client.field_1724 == null || !client.method_1569()) {
            return;
        }
        MenuSettings.MenuConfig config = ElytraMaceConfigScreen.model();
        for (MenuSettings.ConfigCategory category : config.categories) {
            for (MenuSettings.OptionGroup group : category.groups) {
                for (Object option : group.options) {
                    Integer key = keys.get(id(category.name.getString(), option));
                    if (key == null || !pressed.contains(key) || !ModuleMenuWidgets.available(option)) {
                        continue;
                    }
                    // bindAction takes priority: an option that has one is never toggled by a key.
                    if (option instanceof MenuSettings.Option<?> o && o.bindAction != null) {
                        o.bindAction.run();
                    } else if (option instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean) {
                        ModuleMenuWidgets.toggle(o);
                        boolean enabled = Boolean.TRUE.equals(o.value());
                        client.field_1724.method_7353(class_2561.method_43470(ModuleMenuWidgets.name(o).getString()
                                        + ": " + (enabled ? MenuLang.s("включено", "on") : MenuLang.s("выключено", "off")))
                                .method_27692(enabled ? class_124.field_1060 : class_124.field_1061), true);
                    } else if (option instanceof MenuSettings.ButtonOption button) {
                        // No class_437 is available here, so the button action gets null.
                        button.action.accept(null, button);
                    }
                }
            }
        }
        // Runs whenever presses were queued and the checks passed, even if no binding matched.
        config.save.run();
    }
}
