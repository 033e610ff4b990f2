// Stand-in for another player seen by the client (Minecraft 1.21.11 OtherClientPlayerEntity), not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_1657 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public class_8685 method_52814() { return class_1068.method_62620(); }
}
