// Stand-in for the game's registries (Minecraft 1.21.11 Registries), not the real game.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_7922<class_1792> field_41178 = new class_7922<>("minecraft:air");

    static {
        class_1802.init();
    }
}
