// Stand-in for a render layer (Minecraft 1.21.11 RenderLayer), not the real game.
package net.minecraft;

public class class_1921 {
    public final String name;

    public class_1921(String name) {
        this.name = name;
    }
}
