// Stand-in for the connection to the server (Minecraft 1.21.11 ClientConnection), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2535 {
    /** Every packet sent to the server, in order: the server's side of a run or test. */
    public final List<class_2596<?>> sent = new ArrayList<>();
    public boolean open = true;

    public boolean method_10758() {
        return open;
    }

    public void method_52906(class_2596<?> packet, Object callbacks, boolean flush) {
        if (open) sent.add(packet);
    }

    public void method_52915() {
    }
}
