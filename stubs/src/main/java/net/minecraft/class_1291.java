// Stand-in for a status effect (Minecraft 1.21.11 StatusEffect), not the real game.
package net.minecraft;

public class class_1291 {
    public final class_4081 category;

    public class_1291(class_4081 category) {
        this.category = category;
    }

    /** Whether the effect is beneficial (its icon sits in the first row at the top right). */
    public boolean method_5573() { return category == class_4081.field_18271; }
    public class_4081 method_18792() { return category; }
}
