// Stand-in for the cache of texture samplers (Minecraft 1.21.11, reached through RenderSystem), not the real game.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.class_12137;

public class SamplerCache {
    private final Map<FilterMode, class_12137> samplers = new EnumMap<>(FilterMode.class);

    public class_12137 method_75294(FilterMode filter) {
        return samplers.computeIfAbsent(filter, f -> new class_12137());
    }
}
