// Stand-in for a projection matrix buffer (Minecraft 1.21.11), not the real game: GPU objects are inert.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4f;

public class class_11286 implements AutoCloseable {
    public class_11286(String name) {
    }

    public GpuBufferSlice method_71123(Matrix4f projection) {
        return new GpuBufferSlice();
    }

    @Override
    public void close() {
    }
}
