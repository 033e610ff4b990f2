// Stand-in for a bundle of server packets (Minecraft 1.21.11 BundleS2CPacket), not the real game.
package net.minecraft;

import java.util.List;

public record class_8042(List<class_2596<? super class_2602>> packets) implements class_2596<class_2602> {
    public Iterable<class_2596<? super class_2602>> method_48324() {
        return packets;
    }
}
