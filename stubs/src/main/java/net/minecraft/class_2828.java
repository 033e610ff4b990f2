// Stand-in for the player movement packets (Minecraft 1.21.11 PlayerMoveC2SPacket), not the real game.
package net.minecraft;

public abstract class class_2828 implements class_2596<Object> {
    public final double x, y, z;
    public final float yaw, pitch;
    public final boolean onGround, horizontalCollision, changePosition, changeLook;

    protected class_2828(double x, double y, double z, float yaw, float pitch, boolean onGround,
            boolean horizontalCollision, boolean changePosition, boolean changeLook) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch; this.onGround = onGround;
        this.horizontalCollision = horizontalCollision; this.changePosition = changePosition; this.changeLook = changeLook;
    }

    /**
     * The game's movement packet keeps Object's toString; this readable form, which shows only the
     * position or look the packet carries, is the stub's own.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (changePosition ? "x=" + x + ", y=" + y + ", z=" + z + ", " : "")
                + (changeLook ? "yaw=" + yaw + ", pitch=" + pitch + ", " : "") + "onGround=" + onGround + "]";
    }

    public static class class_2829 extends class_2828 {
        public class_2829(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, 0, 0, onGround, horizontalCollision, true, false);
        }
    }

    public static class class_2830 extends class_2828 {
        public class_2830(class_243 pos, float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            super(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch, onGround, horizontalCollision, true, true);
        }
    }

    public static class class_2831 extends class_2828 {
        public class_2831(float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, yaw, pitch, onGround, horizontalCollision, false, true);
        }
    }
}
