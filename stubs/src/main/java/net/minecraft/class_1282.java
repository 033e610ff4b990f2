// Stand-in for a damage source (Minecraft 1.21.11 DamageSource), not the real game.
package net.minecraft;

public class class_1282 {
    public final String type;
    public final class_1297 attacker;

    public class_1282(String type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean method_48789(class_6862<class_8110> tag) { return tag.members().contains(type); }
}
