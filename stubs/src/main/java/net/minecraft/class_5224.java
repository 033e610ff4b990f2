// Stand-in for a visitor of styled code points (Minecraft 1.21.11 CharacterVisitor), not the real game.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
