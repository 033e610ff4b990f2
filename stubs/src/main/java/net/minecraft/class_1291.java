// Stand-in for a status effect (Minecraft 1.21.11 StatusEffect), not the real game.
package net.minecraft;

public class class_1291 {
    public final class_4081 category;
    public final boolean instant;

    public class_1291(class_4081 category, boolean instant) {
        this.category = category;
        this.instant = instant;
    }

    public boolean method_5573() { return instant; }
    public class_4081 method_18792() { return category; }
}
