// Stand-in for the queue of render commands (Minecraft 1.21.11 OrderedRenderCommandQueue), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
    public record Command(class_4587.class_4665 pose, class_1921 layer, class_11660 custom) {}

    public final List<Command> commands = new ArrayList<>();

    /** Queues a command that gives its own vertices, at the matrices' current pose. */
    public void method_73483(class_4587 matrices, class_1921 layer, class_11660 custom) {
        class_4587.class_4665 pose = new class_4587.class_4665();
        pose.pose.set(matrices.entry.pose);
        commands.add(new Command(pose, layer, custom));
    }

    @FunctionalInterface
    public interface class_11660 {
        void render(class_4587.class_4665 pose, class_4588 vertices);
    }
}
