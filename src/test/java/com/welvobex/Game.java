package com.welvobex;

import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1799;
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

    /** Opens the module menu with Right Shift and waits out its entrance (clicks count after it). */
    public static void openMenu() throws InterruptedException {
        key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        tick(1);
        frame();
        Thread.sleep(250);
    }

    /** Ctrl+F on the open screen, then types the query. */
    public static void search(String query) {
        client.keyboard.method_1466(client.method_22683().method_4490(), GLFW.GLFW_PRESS, new class_11908(GLFW.GLFW_KEY_F, 0, GLFW.GLFW_MOD_CONTROL));
        query.codePoints().forEach(client.keyboard::charTyped);
    }

    /** The next frame's text with this string (where it is drawn, in GUI coordinates). */
    public static class_332.Text drawn(String string) {
        List<class_332.Text> texts = frame();
        return texts.stream().filter(t -> t.string().equals(string)).findFirst()
                .orElseThrow(() -> new AssertionError(string + " not drawn in " + texts));
    }

    /** Presses a mouse button at one point, moves it to another and lets it go there. */
    public static void drag(int button, double x, double y, double toX, double toY) {
        client.mouse.moveCursor(x, y);
        class_11910 input = new class_11910(button, 0);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_PRESS);
        client.mouse.moveCursor(toX, toY);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_RELEASE);
    }
}
