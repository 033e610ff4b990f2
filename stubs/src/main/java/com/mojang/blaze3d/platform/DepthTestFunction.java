// Stand-in for a depth test (blaze3d DepthTestFunction), not the real game.
package com.mojang.blaze3d.platform;

public enum DepthTestFunction {
    NO_DEPTH_TEST, LEQUAL_DEPTH_TEST
}
