// Stand-in for what a living entity looks like this frame (Minecraft 1.21.11 LivingEntityRenderState), not the real game.
package net.minecraft;

public class class_10042 extends class_10017 {
    public float field_53446, field_53447, field_53448;
    public float field_53453 = 1.0F;
}
