// Stand-in for a chat/GUI text (Minecraft 1.21.11 Text), not the real game.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String getString();

    class_5481 method_30937();

    class_5250 method_27661();
}
