// Stand-in for an entity attribute (Minecraft 1.21.11 EntityAttribute), not the real game.
package net.minecraft;

public class class_1320 {
    public final String id;
    public final double defaultValue;

    public class_1320(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }
}
