// Stand-in for a screen slot (Minecraft 1.21.11 Slot), not the real game.
package net.minecraft;

public class class_1735 {
    /** The inventory slot it shows, or none (a crafting slot keeps its own stack); armour slots take only their kind. */
    public final class_1661 inventory;
    public final int index;
    public final class_1304 armorSlot;
    private class_1799 own = class_1799.field_8037;

    public class_1735(class_1661 inventory, int index, class_1304 armorSlot) {
        this.inventory = inventory;
        this.index = index;
        this.armorSlot = armorSlot;
    }

    /** Harness: the stack in the slot. */
    public class_1799 getStack() { return inventory == null ? own : inventory.method_5438(index); }

    /** Harness: puts a stack in the slot. */
    public void setStack(class_1799 stack) {
        if (inventory == null) own = stack;
        else inventory.setStack(index, stack);
    }

    public boolean method_7674(class_1657 player) { return true; }

    public boolean method_7680(class_1799 stack) {
        if (armorSlot == null) return true;
        class_10192 equippable = stack.method_58694(class_9334.field_54196);
        return equippable != null && equippable.comp_3174() == armorSlot;
    }
}
