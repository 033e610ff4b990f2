// Stand-in for the player's own inventory screen (Minecraft 1.21.11 PlayerScreenHandler), not the real game.
package net.minecraft;

/** Slots: 0 craft result, 1-4 craft grid, 5-8 armour head..feet, 9-35 main, 36-44 hotbar, 45 off hand. */
public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        field_7763 = 0;
        slots.add(new class_1735(null, 0, null) {
            @Override public boolean method_7680(class_1799 stack) { return false; }
        });
        for (int i = 1; i <= 4; i++) slots.add(new class_1735(null, i, null));
        class_1304[] armor = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        for (int i = 0; i < 4; i++) slots.add(new class_1735(inventory, 39 - i, armor[i]));
        for (int i = 9; i < 36; i++) slots.add(new class_1735(inventory, i, null));
        for (int i = 0; i < 9; i++) slots.add(new class_1735(inventory, i, null));
        slots.add(new class_1735(inventory, 40, null));
    }
}
