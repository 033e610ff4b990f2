// Stand-in for a slice of a GPU buffer (blaze3d GpuBufferSlice), not the real game: GPU objects are inert.
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
}
