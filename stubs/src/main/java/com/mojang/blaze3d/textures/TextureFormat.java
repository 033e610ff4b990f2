// Stand-in for a texture format (blaze3d TextureFormat), not the real game.
package com.mojang.blaze3d.textures;

public enum TextureFormat {
    RGBA8
}
