// Stand-in for a key binding (Minecraft 1.21.11 KeyBinding), not the real game.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final class_3675.class_306 defaultKey;
    public final class_11900 category;
    public class_3675.class_306 boundKey;
    public boolean pressed;
    public int timesPressed;

    /**
     * The binding is put in no table here, unlike the game's KeyBinding, whose constructor adds it
     * to its static lookup by translation key.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = this.defaultKey;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(boundKey.method_1441());
    }

    public boolean method_1417(class_11908 input) {
        return boundKey.equals(class_3675.method_15985(input));
    }

    /** The game rebuilds its key-to-binding table here; the options' list is scanned instead. */
    public static void method_1426() {
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
