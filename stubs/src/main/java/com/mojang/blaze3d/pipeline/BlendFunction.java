// Stand-in for a blend mode (blaze3d BlendFunction), not the real game: GPU objects are inert.
package com.mojang.blaze3d.pipeline;

public class BlendFunction {
    public static final BlendFunction TRANSLUCENT = new BlendFunction();
}
