// Stand-in for the render command dispatcher (Minecraft 1.21.11 RenderDispatcher), not the real game.
package net.minecraft;

public class class_11684 {
    private final class_11659 queue = new class_11659();
    /** The vertices the custom commands gave in the last render. */
    public final class_4588.Vertices vertices = new class_4588.Vertices();

    public class_11659 method_73003() {
        return queue;
    }

    /** Runs the queued commands into the vertex sink, then empties the queue. */
    public void method_73002() {
        vertices.list.clear();
        for (class_11659.Command command : queue.commands) command.custom().render(command.pose(), vertices);
        queue.commands.clear();
    }
}
