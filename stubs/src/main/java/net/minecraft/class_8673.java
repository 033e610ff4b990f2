// Stand-in for the common network handler (Minecraft 1.21.11 ClientCommonNetworkHandler), not the real game.
package net.minecraft;

public abstract class class_8673 {
    protected final class_2535 connection;

    protected class_8673(class_2535 connection) {
        this.connection = connection;
    }

    public void method_52787(class_2596<?> packet) {
        connection.method_52906(packet, null, true);
    }

    public class_2535 method_48296() {
        return connection;
    }
}
