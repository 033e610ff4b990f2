// Stand-in for a GPU texture sampler (Minecraft 1.21.11), not the real game: GPU objects are inert.
package net.minecraft;

public class class_12137 {
}
