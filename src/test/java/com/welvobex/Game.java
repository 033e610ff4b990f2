package com.welvobex;

import com.welvobex.config.ConfigManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2604;
import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2848;
import net.minecraft.class_2868;
import net.minecraft.class_2886;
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
        serverSlot = 0;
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

    /** Renders frames for about 0.4 s, so the menus' entrance and slide animations come to rest; the last frame's text. */
    public static List<class_332.Text> settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            client.renderFrame();
            Thread.sleep(100);
        }
        return frame();
    }

    /** The n-th text reading exactly so in a fresh frame: 0 the first, -1 the last. */
    public static class_332.Text text(String string, int n) {
        List<class_332.Text> found = frame().stream().filter(t -> t.string().equals(string)).toList();
        int i = n < 0 ? found.size() + n : n;
        if (i < 0 || i >= found.size()) throw new AssertionError("no " + string + " #" + n + " in " + strings());
        return found.get(i);
    }

    /** The last text reading label (a window's rows are drawn after its title). */
    public static class_332.Text text(String label) {
        return text(label, -1);
    }

    public static void clickText(int button, String label) {
        clickText(button, label, -1);
    }

    /** Clicks just inside where the n-th text reading so was drawn. */
    public static void clickText(int button, String string, int n) {
        class_332.Text t = text(string, n);
        click(button, t.x() + 3, t.y() + 3);
    }

    /** Binds a menu row to a key (GLFW code; -1 clears it) as the row's "Key" button does, saved in welvobex-module-keys.json; the refusal shown, or null. */
    public static String bindModuleKey(String id, int key) throws Exception {
        java.lang.reflect.Method assign = com.welvobex.screen.ModuleBindings.class.getDeclaredMethod("assign", String.class, int.class);
        assign.setAccessible(true);
        return (String) assign.invoke(null, id, key);
    }

    /** Presses the left button at one point, moves to another and lets go there. */
    public static void drag(double x, double y, double toX, double toY) {
        drag(0, x, y, toX, toY);
    }

    /** Opens the module menu with Right Shift and waits out its entrance (clicks count after it). */
    public static void openMenu() throws InterruptedException {
        key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        tick(1);
        settle();
    }

    /** Ctrl+F on the open screen, then types the query. */
    public static void search(String query) {
        client.keyboard.method_1466(client.method_22683().method_4490(), GLFW.GLFW_PRESS, new class_11908(GLFW.GLFW_KEY_F, 0, GLFW.GLFW_MOD_CONTROL));
        query.codePoints().forEach(client.keyboard::charTyped);
    }

    /** Presses a mouse button at one point, moves it to another and lets it go there. */
    public static void drag(int button, double x, double y, double toX, double toY) {
        Main.drag(client, button, x, y, toX, toY);
    }

    private static int serverSlot;

    /** Presses (down) or lets go of a mouse button, as the player's hand on the mouse. */
    public static void button(int button, boolean down) {
        client.mouse.method_1601(client.method_22683().method_4490(), new class_11910(button, 0), down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);
    }

    /** The server spawns a living entity of the type at x, y, z; the client's copy of it. */
    public static class_1309 spawn(class_1299<? extends class_1309> type, double x, double y, double z) {
        return (class_1309) client.field_1687.method_8469(spawn(type, new class_243(x, y, z), class_243.field_1353, 0));
    }

    /** The player in mid-air at x, y, z, 5 blocks into a fall, dropping `speed` blocks a tick and looking straight down. */
    public static void fall(double x, double y, double z, double speed) {
        class_746 player = player();
        player.placeAt(x, y, z);
        player.onGround = false;
        player.method_18799(new class_243(0, -speed, 0));
        player.field_6017 = 5;
        player.method_36457(90);
    }

    /** Turns the player's eyes to the point. */
    public static void lookAt(double x, double y, double z) {
        class_243 eye = player().method_33571();
        double dx = x - eye.field_1352, dy = y - eye.field_1351, dz = z - eye.field_1350;
        player().method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player().method_36457((float) Math.toDegrees(-Math.atan2(dy, Math.hypot(dx, dz))));
    }

    /**
     * What the server saw since the last call, in short ("slot 1", "attack 7", "move", "use", "command"), and forgets it. A selected slot
     * the server already has changes nothing there and is left out.
     */
    public static String packets() {
        List<String> said = new ArrayList<>();
        for (class_2596<?> packet : sent()) {
            if (packet instanceof class_2868 slot) {
                if (slot.slot() != serverSlot) said.add("slot " + slot.slot());
                serverSlot = slot.slot();
            } else {
                said.add(packet instanceof class_2824 attack ? "attack " + attack.entityId()
                        : packet instanceof class_2828 ? "move" : packet instanceof class_2886 ? "use" : packet instanceof class_2848 ? "command" : packet.getClass().getSimpleName());
            }
        }
        sent().clear();
        return String.join(", ", said);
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
