// Stand-in for the blocks-attacks component (Minecraft 1.21.11 BlocksAttacksComponent), not the real game.
package net.minecraft;

import java.util.Optional;

/** How strongly a disabling hit puts it on cooldown, the damage it lets through, and the share of damage it stops. */
public record class_10707(float comp_3587, Optional<class_6862<class_8110>> comp_3637, float reduction) {
    public float method_67202(class_1282 source, float amount, double angle) { return amount * reduction; }
}
