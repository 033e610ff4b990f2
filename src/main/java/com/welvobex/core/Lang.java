/*
 * Picks Russian or English text from the client's language setting, which is read on every call. A
 * missing client or options means English.
 */
package com.welvobex.core;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class Lang {
    private Lang() {
    }

    public static boolean isRu() {
        class_310 mc = class_310.method_1551();
        String lang = (mc != null && mc.field_1690 != null) ? mc.field_1690.field_1883 : null;
        // This is a case-insensitive prefix test, so regional "ru" variants count as well.
        return lang != null && lang.toLowerCase().startsWith("ru");
    }

    public static class_2561 t(String ru, String en) {
        String raw = isRu() ? ru : en;
        return class_2561.method_43470(raw);
    }

    public static String s(String ru, String en) {
        return isRu() ? ru : en;
    }
}
