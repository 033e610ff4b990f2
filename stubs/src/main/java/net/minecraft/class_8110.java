// Stand-in for a damage type (Minecraft 1.21.11 DamageType), not the real game.
package net.minecraft;

public class class_8110 {
}
