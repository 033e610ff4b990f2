// Stand-in for a sound to play (Minecraft 1.21.11 SoundInstance), not the real game.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();
}
