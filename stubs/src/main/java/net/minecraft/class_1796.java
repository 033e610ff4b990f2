// Stand-in for item cooldowns (Minecraft 1.21.11 ItemCooldownManager), not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    public final Map<class_1792, Integer> ticksLeft = new HashMap<>();

    public boolean method_7904(class_1799 stack) { return ticksLeft.getOrDefault(stack.method_7909(), 0) > 0; }

    /** Harness: puts the stack's item on cooldown for some ticks. */
    public void set(class_1799 stack, int ticks) { ticksLeft.put(stack.method_7909(), ticks); }

    /** Harness: one tick passes. */
    public void tick() {
        ticksLeft.replaceAll((item, ticks) -> ticks - 1);
        ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }
}
