// Stand-in for the fluid in a block (Minecraft 1.21.11 FluidState), not the real game.
package net.minecraft;

public class class_3610 {
    public final boolean empty;

    public class_3610(boolean empty) {
        this.empty = empty;
    }

    public boolean method_15769() { return empty; }
}
