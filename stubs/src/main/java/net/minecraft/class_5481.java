// Stand-in for a text as a run of styled code points (Minecraft 1.21.11 OrderedText), not the real game.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
