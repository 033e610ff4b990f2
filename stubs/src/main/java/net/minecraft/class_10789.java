// Stand-in for a shader uniform kind (Minecraft 1.21.11 UniformType), not the real game.
package net.minecraft;

public enum class_10789 {
    field_60031
}
