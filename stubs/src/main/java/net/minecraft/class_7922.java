// Stand-in for a registry with a default entry (Minecraft 1.21.11 DefaultedRegistry), not the real game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class class_7922<T> {
    private final Map<String, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;

    public class_7922(String defaultId) {
        this.defaultId = id(defaultId);
    }

    /** Harness: adds an entry under an id such as "minecraft:mace". */
    public T register(String id, T value) {
        byId.put(id, value);
        ids.put(value, id(id));
        return value;
    }

    /** Harness: the entry with this id, or null. */
    public T get(String id) { return byId.get(id); }

    public Stream<T> method_10220() { return byId.values().stream(); }

    public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

    private static class_2960 id(String id) {
        int colon = id.indexOf(':');
        return class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
    }
}
