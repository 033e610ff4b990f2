// Stand-in for the slot click kinds (Minecraft 1.21.11 SlotActionType), not the real game.
package net.minecraft;

public enum class_1713 {
    field_7790, field_7791
}
