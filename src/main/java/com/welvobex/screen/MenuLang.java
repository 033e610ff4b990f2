/*
 * Chooses Russian or English text: language 1 forces Russian, 0 follows Lang.isRu(), other values
 * give English.
 */
package com.welvobex.screen;

import com.welvobex.core.Lang;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;

final class MenuLang {
    private MenuLang() {}

    private static final Map<String, String> canonical = new HashMap<>();

    static boolean isRu() { int language = MenuAppearance.get().language; return language == 1 || (language == 0 && Lang.isRu()); }
    static class_2561 t(String ru, String en) { return class_2561.method_43470(s(ru, en)); }
    /**
     * Records each Russian string's English twin so canonical() can map shown text back; unknown
     * values return unchanged.
     */
    static String s(String ru, String en) { canonical.put(ru, en); return isRu() ? ru : en; }
    static String canonical(String value) { return canonical.getOrDefault(value, value); }
}
