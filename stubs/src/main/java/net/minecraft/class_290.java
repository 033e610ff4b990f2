// Stand-in for the vertex formats (Minecraft 1.21.11 VertexFormats), not the real game.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public class class_290 {
    public static final VertexFormat field_1575 = new VertexFormat();
    public static final VertexFormat field_60033 = new VertexFormat();
}
