// Stand-in for the entity render dispatcher (Minecraft 1.21.11 EntityRenderDispatcher), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_898 {
    private final class_897<class_1297, class_10017> other = new class_897<>() {
        protected class_10017 createState() { return new class_10017(); }
    };
    private final class_897<class_1309, class_10042> living = new class_897<>() {
        protected class_10042 createState() { return new class_10042(); }
    };
    /** Entity hitboxes shown (the debug key F3+B). */
    public boolean showHitboxes;
    public final class_12155 hitboxRenderer = new class_12155();
    /** The states of the entities rendered in the last frame. */
    public final List<class_10017> rendered = new ArrayList<>();

    public class_897<?, ?> method_3953(class_1297 entity) {
        return entity instanceof class_1309 ? living : other;
    }

    /** The world's entities in a frame: each one's render state, then its debug hitbox when shown. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderEntities(Iterable<? extends class_1297> entities, float tickDelta) {
        rendered.clear();
        hitboxRenderer.boxes.clear();
        for (class_1297 entity : entities) {
            rendered.add(((class_897) method_3953(entity)).method_62425(entity, tickDelta));
            if (showHitboxes) hitboxRenderer.method_75432(entity, tickDelta, false);
        }
    }
}
