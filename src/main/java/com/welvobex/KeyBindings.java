package com.welvobex;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindings {
    /**
     * This category is registered under the id welvobex:main.
     */
    public static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(ElytraMaceClient.MOD_ID, "main"));

    public static class_304 settingsKey;
    public static class_304 toggleKey; // Read only by KeybindsManagerScreen, which nothing opens.

    private KeyBindings() {}

    /**
     * Call once during init, because settingsKey stays null until then.
     */
    public static void register() {
        settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.welvobex.settings",
            class_3675.class_307.field_1668,
            344, // Right Shift
            CATEGORY
        ));
    }
}
