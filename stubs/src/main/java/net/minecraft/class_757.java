// Stand-in for the game renderer (Minecraft 1.21.11 GameRenderer), not the real game: it renders nothing itself.
package net.minecraft;

public class class_757 {
    public final class_11228 guiRenderer = new class_11228();
    private final class_11684 renderDispatcher = new class_11684();

    public class_11684 method_72911() {
        return renderDispatcher;
    }
}
