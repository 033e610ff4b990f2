// Stand-in for the player command packet (Minecraft 1.21.11 ClientCommandC2SPacket), not the real game.
package net.minecraft;

public record class_2848(int entityId, class_2849 mode) implements class_2596<Object> {
    public class_2848(class_1297 entity, class_2849 mode) {
        this(entity.method_5628(), mode);
    }

    public class_2849 method_12365() {
        return mode;
    }

    public enum class_2849 {
        field_12981, field_12982, STOP_SPRINTING
    }
}
