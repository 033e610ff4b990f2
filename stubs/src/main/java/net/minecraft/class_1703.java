// Stand-in for an open container's slots (Minecraft 1.21.11 ScreenHandler), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public int field_7763;
    public final List<class_1735> slots = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    public class_1735 method_7611(int index) { return slots.get(index); }

    public class_1799 method_34255() { return cursor; }

    /** Harness: the stack carried on the cursor. */
    public void setCursorStack(class_1799 stack) { cursor = stack == null ? class_1799.field_8037 : stack; }
}
