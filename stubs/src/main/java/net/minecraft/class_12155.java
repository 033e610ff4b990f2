// Stand-in for the entity hitbox debug renderer (Minecraft 1.21.11 EntityHitboxDebugRenderer), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_12155 {
    /** The boxes drawn in the last frame. */
    public final List<class_238> boxes = new ArrayList<>();

    public void method_75432(class_1297 entity, float tickDelta, boolean extra) {
        boxes.add(entity.method_5829());
    }
}
