// Stand-in for the client's own player (Minecraft 1.21.11 ClientPlayerEntity), not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class class_746 extends class_1657 {
    public class_634 field_3944;

    /** The player joins the world's entities, as the game's join does. */
    public class_746(class_638 world) {
        super(world, new GameProfile(UUID.randomUUID(), "Player"));
        if (world != null) world.addEntity(this);
    }

    /** Riding a vehicle. */
    public boolean method_3144() { return method_5765(); }

    /** Movement speed factor while using an item. */
    public float method_75410() { return 0.2F; }

    /** Whether using an item slows the player now. */
    public boolean method_75409() { return method_6115() && !method_5765(); }
}
