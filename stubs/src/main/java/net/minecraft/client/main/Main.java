// Stand-in for the game's start (Minecraft 1.21.11 Main), not the real game: one client, one player, input from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Lines on standard input: key CODE | hold CODE | release CODE | click BUTTON [X Y] | give SLOT ITEM [COUNT] | tick [N].
 * Printed: each packet sent to the server, each message over the hotbar, and the open screen with its text when it changes.
 */
public final class Main {
    private final class_310 client;
    private int packetsShown;
    private class_2561 messageShown;
    private class_437 screenShown;
    private List<String> textShown = List.of();

    private Main(class_310 client) {
        this.client = client;
    }

    /** A fresh world with a player standing on its floor, in the one client (made, with the mod loaded, at the first call). */
    public static class_310 boot() {
        class_310 client = class_310.method_1551();
        if (client == null) client = new class_310(854, 480, 2);
        else client.leaveWorld();
        for (class_304 binding : client.field_1690.allKeys) {
            binding.pressed = false;
            binding.timesPressed = 0;
        }
        client.method_22683().keysDown.clear();
        client.method_22683().buttonsDown.clear();
        class_638 world = new class_638();
        world.floorTop = 64;
        class_746 player = new class_746(world);
        player.placeAt(0.5, 64, 0.5);
        player.onGround = true;
        client.joinWorld(player, world);
        return client;
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main(boot());
        java.util.Map<String, java.util.Set<String>> mixins = net.fabricmc.loader.impl.StandInClassLoader.applyAllMixins();
        System.out.println("mixins applied: " + mixins.values().stream().mapToInt(java.util.Set::size).sum() + " to " + mixins.size() + " classes " + mixins);
        game.show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                game.run(w);
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e);
            }
            game.show();
        }
    }

    private void run(String[] w) throws InterruptedException {
        long window = client.method_22683().method_4490();
        switch (w[0]) {
            case "key" -> {
                key(Integer.parseInt(w[1]), GLFW.GLFW_PRESS);
                key(Integer.parseInt(w[1]), GLFW.GLFW_RELEASE);
            }
            case "hold" -> key(Integer.parseInt(w[1]), GLFW.GLFW_PRESS);
            case "release" -> key(Integer.parseInt(w[1]), GLFW.GLFW_RELEASE);
            case "click" -> {
                if (w.length >= 4) client.mouse.moveCursor(Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                class_11910 button = new class_11910(Integer.parseInt(w[1]), 0);
                client.mouse.method_1601(window, button, GLFW.GLFW_PRESS);
                client.mouse.method_1601(window, button, GLFW.GLFW_RELEASE);
            }
            case "give" -> {
                String id = w[2].contains(":") ? w[2] : "minecraft:" + w[2];
                client.field_1724.method_31548().setStack(Integer.parseInt(w[1]), class_1799.of(id, w.length > 3 ? Integer.parseInt(w[3]) : 1));
            }
            case "tick" -> {
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
                    long start = System.nanoTime();
                    client.tick();
                    show();
                    Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
                }
            }
            case "" -> { }
            default -> System.out.println("? " + String.join(" ", w));
        }
    }

    private void key(int code, int action) {
        client.keyboard.method_1466(client.method_22683().method_4490(), action, new class_11908(code, 0, 0));
    }

    /** Prints what changed: packets sent, the hotbar message, the screen and its text (after a frame). */
    private void show() {
        List<?> sent = client.connection.sent;
        for (; packetsShown < sent.size(); packetsShown++) System.out.println("-> " + sent.get(packetsShown));
        class_2561 message = client.field_1724.actionBar;
        if (message != null && message != messageShown) System.out.println("hotbar: " + message.getString());
        messageShown = message;
        client.renderFrame();
        class_437 screen = client.field_1755;
        List<String> text = screen == null ? List.of() : client.lastFrame.texts.stream().map(class_332.Text::string).toList();
        if (screen == screenShown && text.equals(textShown)) return;
        System.out.println(screen == null ? "screen: none" : "screen: " + screen.getClass().getName());
        for (String t : text) System.out.println("  " + t);
        screenShown = screen;
        textShown = text;
    }
}
