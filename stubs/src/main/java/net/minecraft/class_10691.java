// Stand-in for a thrown splash potion (Minecraft 1.21.11 SplashPotionEntity), not the real game.
package net.minecraft;

public class class_10691 extends class_1676 {
    public class_10691(class_638 world) {
        super(class_1299.SPLASH_POTION, world);
    }
}
