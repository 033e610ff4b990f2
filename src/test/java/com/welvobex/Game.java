package com.welvobex;

import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2604;
import net.minecraft.class_2596;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the player's and the server's part for the tests, through the stand-in client the start uses.
 */
public final class Game {
    public static class_310 client;

    private Game() {
    }

    /** A fresh world and player (JOIN resets the mod's helpers) with the default settings. */
    public static class_310 start() throws Exception {
        client = Main.boot();
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("welvobex.json"));
        ConfigManager.load();
        client.connection.sent.clear();
        return client;
    }

    public static class_746 player() {
        return client.field_1724;
    }

    public static void give(int slot, String item, int count) {
        player().method_31548().setStack(slot, class_1799.of("minecraft:" + item, count));
    }

    public static void key(int code) {
        hold(code);
        release(code);
    }

    public static void hold(int code) {
        client.keyboard.method_1466(client.method_22683().method_4490(), GLFW.GLFW_PRESS, new class_11908(code, 0, 0));
    }

    public static void release(int code) {
        client.keyboard.method_1466(client.method_22683().method_4490(), GLFW.GLFW_RELEASE, new class_11908(code, 0, 0));
    }

    public static void click(int button, double x, double y) {
        client.mouse.moveCursor(x, y);
        class_11910 input = new class_11910(button, 0);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_PRESS);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_RELEASE);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
    }

    /** Packets sent to the server since the start, in order. */
    public static List<class_2596<?>> sent() {
        return client.connection.sent;
    }

    /** The text one frame draws. */
    public static List<class_332.Text> frame() {
        client.renderFrame();
        return client.lastFrame.texts;
    }

    public static List<String> strings() {
        return frame().stream().map(class_332.Text::string).toList();
    }

    private static int serverIds = 1_000_000;

    /** Presses the use key (the right mouse button) for the next tick. */
    public static void useKey() {
        click(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0, 0);
    }

    /** The server's packet spawning a new entity (owner: an entity id, 0 for none). */
    public static class_2604 spawnPacket(class_1299<?> type, class_243 pos, class_243 velocity, int owner) {
        return new class_2604(serverIds++, UUID.randomUUID(), type, pos, velocity, 0, 0, owner);
    }

    /** The server spawns an entity through the network handler; its id. */
    public static int spawn(class_1299<?> type, class_243 pos, class_243 velocity, int owner) {
        class_2604 packet = spawnPacket(type, pos, velocity, owner);
        client.networkHandler.method_11112(packet);
        return packet.id();
    }
}
