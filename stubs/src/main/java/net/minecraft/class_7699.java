// Stand-in for the enabled feature flags (Minecraft 1.21.11 FeatureSet), not the real game.
package net.minecraft;

public class class_7699 {
}
