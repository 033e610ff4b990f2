// Stand-in for an item stack (Minecraft 1.21.11 ItemStack), not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    public final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = new HashMap<>(this.item == null ? Map.of() : this.item.components);
    }

    /** Harness: a stack of the item with this id, e.g. of("minecraft:mace", 1). */
    public static class_1799 of(String itemId, int count) {
        class_1792 item = class_7923.field_41178.get(itemId);
        if (item == null) throw new IllegalArgumentException("unknown item " + itemId);
        return new class_1799(item, count);
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Stack size and durability come from the item's fields here, while the game reads them from
     * max stack size and max damage components on the stack itself.
     */
    public boolean method_7946() { return method_7909().maxCount > 1 && !(method_7963() && method_7919() > 0); }
    /**
     * There is no unbreakable check here, unlike the game, where a stack with the unbreakable
     * component is never damageable.
     */
    public boolean method_7963() { return method_7936() > 0 && components.containsKey(class_9334.field_49629); }
    public int method_7936() { return method_7909().maxDamage; }
    public int method_7919() { return Math.clamp(method_58695(class_9334.field_49629, 0), 0, method_7936()); }

    /** Harness: sets the damage taken. */
    public void setDamage(int damage) { set(class_9334.field_49629, damage); }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) { return (T) components.remove(type); }

    /** Harness: sets a component. */
    public <T> void set(class_9331<T> type, T value) { components.put(type, value); }

    /** Every item is enabled here. */
    public boolean method_45435(class_7699 features) { return true; }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909()) return false;
        return a.method_7960() && b.method_7960() || a.components.equals(b.components);
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a == b || a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
