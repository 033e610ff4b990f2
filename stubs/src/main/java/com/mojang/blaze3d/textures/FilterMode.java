// Stand-in for a texture filter (blaze3d FilterMode), not the real game.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    LINEAR
}
