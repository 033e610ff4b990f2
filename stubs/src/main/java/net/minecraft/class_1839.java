// Stand-in for an item's use animation (Minecraft 1.21.11 UseAction), not the real game.
package net.minecraft;

public enum class_1839 {
    /** EAT */ field_8950
}
