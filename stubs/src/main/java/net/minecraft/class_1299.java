// Stand-in for an entity type (Minecraft 1.21.11 EntityType), not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import java.util.function.Function;

public final class class_1299<T extends class_1297> {
    /** ENDER_PEARL */
    public static final class_1299<class_1684> field_6082 = new class_1299<>("minecraft:ender_pearl", 0.25F, 0.25F, 0.2125F, class_1684::new);
    /** END_CRYSTAL */
    public static final class_1299<class_1297> field_6110 = new class_1299<>("minecraft:end_crystal", 2.0F, 2.0F, 1.7F,
            w -> new class_1297(class_1299.field_6110, w));
    // Harness: the other types the stand-in spawns.
    public static final class_1299<class_745> PLAYER = new class_1299<>("minecraft:player", 0.6F, 1.8F, 1.62F,
            w -> new class_745(w, new GameProfile(UUID.randomUUID(), "Other")));
    public static final class_1299<class_8956> WIND_CHARGE = new class_1299<>("minecraft:wind_charge", 0.3125F, 0.3125F, 0.0F, class_8956::new);
    public static final class_1299<class_1671> FIREWORK_ROCKET = new class_1299<>("minecraft:firework_rocket", 0.25F, 0.25F, 0.0F, class_1671::new);
    public static final class_1299<class_10691> SPLASH_POTION = new class_1299<>("minecraft:splash_potion", 0.25F, 0.25F, 0.05F, class_10691::new);
    /**
     * A zombie here is a bare anonymous class_1309 with none of the real zombie's behaviour, where
     * the game builds a ZombieEntity.
     */
    public static final class_1299<class_1309> ZOMBIE = new class_1299<>("minecraft:zombie", 0.6F, 1.95F, 1.74F,
            w -> new class_1309(class_1299.ZOMBIE, w) {});

    public final String id;
    public final float width, height, eyeHeight;
    private final Function<class_638, T> factory;

    public class_1299(String id, float width, float height, float eyeHeight, Function<class_638, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.factory = factory;
    }

    /** Harness: a new entity of this type in the world (not added to it). */
    public T create(class_638 world) { return factory.apply(world); }

    @Override
    public String toString() { return id; }
}
