// Stand-in for the render system's global state (blaze3d RenderSystem), not the real game: GPU objects are inert.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import net.minecraft.class_10366;

public class RenderSystem {
    /**
     * Exists from class load, whereas the real RenderSystem refuses getDevice until the game has
     * set a device up.
     */
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();
    private static GpuBufferSlice projection = new GpuBufferSlice();
    private static class_10366 projectionType = class_10366.ORTHOGRAPHIC;

    public static GpuDevice getDevice() { return DEVICE; }
    public static SamplerCache getSamplerCache() { return SAMPLERS; }
    public static GpuBufferSlice getProjectionMatrixBuffer() { return projection; }
    public static class_10366 getProjectionType() { return projectionType; }

    public static void setProjectionMatrix(GpuBufferSlice buffer, class_10366 type) {
        projection = buffer;
        projectionType = type;
    }
}
