// Stand-in for a block's collision shape (Minecraft 1.21.11 VoxelShape), not the real game.
package net.minecraft;

public class class_265 {
    public final class_238 box;

    public class_265(class_238 box) {
        this.box = box;
    }
}
