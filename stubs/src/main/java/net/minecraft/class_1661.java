// Stand-in for a player's inventory (Minecraft 1.21.11 PlayerInventory), not the real game.
package net.minecraft;

import java.util.Arrays;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armour feet..head, 40 off hand. */
public class class_1661 {
    public final class_1799[] stacks = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    /** Harness: puts a stack in a slot. */
    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack == null ? class_1799.field_8037 : stack;
    }

    public int method_67532() { return selectedSlot; }

    public void method_61496(int slot) {
        if (slot >= 0 && slot < 9) selectedSlot = slot;
    }
}
