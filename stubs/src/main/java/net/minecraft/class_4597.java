// Stand-in for a source of vertex sinks (Minecraft 1.21.11 VertexConsumerProvider), not the real game.
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
        /** Draws what was buffered: nothing to draw in the stand-in. */
        public void method_22993() {
        }
    }
}
