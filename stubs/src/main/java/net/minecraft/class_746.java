// Stand-in for the client's own player (Minecraft 1.21.11 ClientPlayerEntity), not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class class_746 extends class_1657 {
    public class_634 field_3944;
    /** Forward movement input of the last tick (1 when walking forward) and whether the player sprints. */
    public float forwardInput;
    public boolean sprinting;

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

    /** Walking forward follows the key, slower while using an item slows the player, which also ends sprinting; sprinting
     *  needs full forward input, the sprint key to start it and food above 6. Each change of sprinting is told to the server. */
    @Override
    public void tick() {
        super.tick();
        class_315 options = class_310.method_1551().field_1690;
        boolean slowed = method_75409();
        forwardInput = !options.forwardKey.method_1434() ? 0.0F : slowed ? method_75410() : 1.0F;
        boolean sprint = !slowed && forwardInput > 0.8F && (sprinting || options.sprintKey.method_1434()) && hunger.method_7586() > 6;
        if (sprint != sprinting && field_3944 != null)
            field_3944.method_52787(new class_2848(this, sprint ? class_2848.class_2849.field_12981 : class_2848.class_2849.STOP_SPRINTING));
        sprinting = sprint;
    }
}
