// Stand-in for a vertex sink (Minecraft 1.21.11 VertexConsumer), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

/**
 * Vertices keeps each vertex's position, transformed by the pose, and its colour, and ignores
 * texture, normal and line width.
 */
public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_22913(float u, float v);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_61959(class_4587.class_4665 entry, Vector3f normal);

    class_4588 method_75298(float lineWidth);

    /** A sink that keeps each vertex's position and colour, drawing nothing. */
    final class Vertices implements class_4588 {
        public static final class Vertex {
            public float x, y, z;
            public int color;
        }

        public final List<Vertex> list = new ArrayList<>();

        public class_4588 method_22912(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x; v.y = y; v.z = z;
            list.add(v);
            return this;
        }

        public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
            Vector3f p = entry.pose.transformPosition(x, y, z, new Vector3f());
            return method_22912(p.x, p.y, p.z);
        }

        public class_4588 method_39415(int argb) {
            // Colours the last vertex, so a position call must come first.
            list.getLast().color = argb;
            return this;
        }

        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return method_39415(alpha << 24 | red << 16 | green << 8 | blue);
        }

        public class_4588 method_22913(float u, float v) { return this; }
        public class_4588 method_61959(class_4587.class_4665 entry, Vector3f normal) { return this; }
        public class_4588 method_75298(float lineWidth) { return this; }
    }
}
