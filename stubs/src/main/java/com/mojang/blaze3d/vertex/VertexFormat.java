// Stand-in for a vertex layout (blaze3d VertexFormat), not the real game.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum class_5596 {
        field_27379, field_27382
    }
}
