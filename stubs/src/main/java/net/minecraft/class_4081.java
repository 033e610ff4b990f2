// Stand-in for status effect kinds (Minecraft 1.21.11 StatusEffectCategory), not the real game.
package net.minecraft;

public enum class_4081 {
    /** BENEFICIAL */ field_18271,
    /** HARMFUL */ field_18272,
    /** NEUTRAL */ field_18273
}
