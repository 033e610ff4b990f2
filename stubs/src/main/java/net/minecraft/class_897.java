// Stand-in for an entity renderer (Minecraft 1.21.11 EntityRenderer), not the real game: it fills the render state and draws nothing.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected abstract S createState();

    /** The state for this frame: the entity's size, and its debug hitbox when hitboxes are shown. */
    public S method_62425(T entity, float tickDelta) {
        S state = createState();
        class_238 box = entity.method_5829();
        state.field_53329 = (float) (box.field_1320 - box.field_1323);
        state.field_53330 = (float) (box.field_1325 - box.field_1322);
        if (class_310.method_1551().method_1561().showHitboxes) method_68835(entity, state);
        return state;
    }

    protected void method_68835(T entity, S state) {
        state.hitbox = entity.method_5829();
    }
}
