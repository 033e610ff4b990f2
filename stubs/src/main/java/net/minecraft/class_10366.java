// Stand-in for the kind of projection (Minecraft 1.21.11 ProjectionType), not the real game.
package net.minecraft;

public enum class_10366 {
    field_54953, ORTHOGRAPHIC
}
