// Stand-in for the sound manager (Minecraft 1.21.11 SoundManager), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** The id of every sound played, in order. */
    public final List<class_2960> played = new ArrayList<>();

    public class_1140.class_11518 method_4873(class_1113 sound) {
        played.add(sound.method_4775());
        return class_1140.class_11518.STARTED;
    }
}
