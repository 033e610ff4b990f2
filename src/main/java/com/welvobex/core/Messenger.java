package com.welvobex.core;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Shows the mod's short notices over the hotbar. */
public final class Messenger {
    private Messenger() {}

    /**
     * The text is already localized and may carry § colour codes. Without a player, for example in
     * the title screen's settings, nothing is shown.
     */
    public static void actionBar(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470(message), true);
    }
}
