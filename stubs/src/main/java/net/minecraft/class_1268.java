// Stand-in for a hand (Minecraft 1.21.11 Hand), not the real game.
package net.minecraft;

public enum class_1268 {
    /** MAIN_HAND */ field_5808,
    /** OFF_HAND */ field_5810
}
