// Stand-in for the texture manager (Minecraft 1.21.11 TextureManager), not the real game: textures are inert.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, i -> new class_1044());
    }
}
