// Stand-in for a 3D matrix stack (Minecraft 1.21.11 MatrixStack), here one entry deep, not the real game.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4587 {
    public final class_4665 entry = new class_4665();

    public void method_34426() {
        entry.pose.identity();
    }

    public void method_22904(double x, double y, double z) {
        entry.pose.translate((float) x, (float) y, (float) z);
    }

    public static final class class_4665 {
        public final Matrix4f pose = new Matrix4f();
    }
}
