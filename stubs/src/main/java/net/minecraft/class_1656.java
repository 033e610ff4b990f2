// Stand-in for a player's abilities (Minecraft 1.21.11 PlayerAbilities), not the real game.
package net.minecraft;

public class class_1656 {
    /** flying, creativeMode */
    public boolean field_7479, field_7477;
}
