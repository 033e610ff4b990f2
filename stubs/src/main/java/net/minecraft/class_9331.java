// Stand-in for a data component type (Minecraft 1.21.11 ComponentType), not the real game.
package net.minecraft;

public final class class_9331<T> {
    public final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
