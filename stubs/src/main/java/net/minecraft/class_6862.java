// Stand-in for a tag (Minecraft 1.21.11 TagKey), not the real game.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(String id, Set<String> members) {
}
