// Stand-in for the connection to the server (Minecraft 1.21.11 ClientConnection), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2535 {
    /** Every packet sent to the server, in order: the server's side of a run or test. */
    public final List<class_2596<?>> sent = new ArrayList<>();
    /** The packets of each flush, in order: what the server receives together. */
    public final List<List<class_2596<?>>> flushes = new ArrayList<>();
    private final List<class_2596<?>> unflushed = new ArrayList<>();
    public boolean open = true;

    public boolean method_10758() {
        return open;
    }

    public void method_52906(class_2596<?> packet, Object callbacks, boolean flush) {
        if (!open) return;
        sent.add(packet);
        unflushed.add(packet);
        if (flush) method_52915();
    }

    public void method_52915() {
        if (unflushed.isEmpty()) return;
        flushes.add(List.copyOf(unflushed));
        unflushed.clear();
    }
}
