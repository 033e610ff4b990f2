// Stand-in for the sound system (Minecraft 1.21.11 SoundSystem), not the real game.
package net.minecraft;

public class class_1140 {
    /** What came of a request to play a sound. */
    public enum class_11518 {
        STARTED, field_60956
    }
}
