// Stand-in for Fabric API's VanillaHudElements (a few of the game's HUD layer ids), not the real Fabric API.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;

public final class VanillaHudElements {
    private VanillaHudElements() {}

    public static final class_2960 HOTBAR = class_2960.method_60655("minecraft", "hotbar");
    public static final class_2960 STATUS_EFFECTS = class_2960.method_60655("minecraft", "status_effects");
    public static final class_2960 CHAT = class_2960.method_60655("minecraft", "chat");
}
