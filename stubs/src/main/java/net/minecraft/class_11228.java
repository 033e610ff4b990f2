// Stand-in for the GUI renderer (Minecraft 1.21.11 GuiRenderer), not the real game: it draws nothing, but runs the elements' own code.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class class_11228 {
    /** What the GUI draws this frame; each frame's class_332 starts it empty. */
    public final class_11246 state = new class_11246();
    private final class_11235 entityRenderer = new class_11235(new class_4597.class_4598());
    /** The vertices the simple elements gave in the last frame. */
    public final class_4588.Vertices vertices = new class_4588.Vertices();

    /** Called each frame after the screen: special elements through their renderers, then the simple elements' quads. */
    public void method_70890(GpuBufferSlice fogBuffer) {
        for (class_11252 entity : state.entities) entityRenderer.method_70909(entity, new class_4587());
        vertices.list.clear();
        for (class_11244 element : state.simpleElements) element.method_70917(vertices);
    }
}
