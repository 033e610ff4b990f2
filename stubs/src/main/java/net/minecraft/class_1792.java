// Stand-in for an item (Minecraft 1.21.11 Item), not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    /**
     * Here stack size and durability are fields; the game stores them as components.
     */
    public final int maxCount, maxDamage;
    public final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        if (maxDamage > 0) components.put(class_9334.field_49629, 0);
    }

    /** Harness: adds a default component. */
    public <T> class_1792 with(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    @Override
    public class_1792 method_8389() { return this; }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
