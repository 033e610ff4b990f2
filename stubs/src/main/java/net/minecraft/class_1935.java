// Stand-in for anything that stands for an item (Minecraft 1.21.11 ItemConvertible), not the real game.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
