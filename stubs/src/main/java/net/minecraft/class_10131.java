// Stand-in for the use remainder component (Minecraft 1.21.11 UseRemainderComponent), not the real game.
package net.minecraft;

public record class_10131(class_1799 comp_3093) {
}
