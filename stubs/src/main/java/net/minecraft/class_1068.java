// Stand-in for the default player skins (Minecraft 1.21.11 DefaultSkinHelper), not the real game.
package net.minecraft;

public class class_1068 {
    private static final class_8685 DEFAULT = new class_8685();

    public static class_8685 method_62620() {
        return DEFAULT;
    }
}
