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
 * Lines on standard input: key CODE [MODS] | hold CODE | release CODE | type TEXT | click BUTTON [X Y] | scroll X Y N
 * | drag BUTTON X Y TOX TOY | resize WIDTH HEIGHT | give SLOT ITEM [COUNT] | tick [N].
 * Printed: each packet sent to the server, each message over the hotbar, and the open screen (or none) with the text the
 * frame draws (with no screen, the HUD's) when it changes.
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
        else {
            client.leaveWorld();
            client.resize(854, 480);
        }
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
                int mods = w.length > 2 ? Integer.parseInt(w[2]) : 0;
                key(Integer.parseInt(w[1]), GLFW.GLFW_PRESS, mods);
                key(Integer.parseInt(w[1]), GLFW.GLFW_RELEASE, mods);
            }
            case "hold" -> key(Integer.parseInt(w[1]), GLFW.GLFW_PRESS, 0);
            case "release" -> key(Integer.parseInt(w[1]), GLFW.GLFW_RELEASE, 0);
            case "type" -> String.join(" ", List.of(w).subList(1, w.length)).codePoints().forEach(client.keyboard::charTyped);
            case "click" -> {
                if (w.length >= 4) client.mouse.moveCursor(Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                class_11910 button = new class_11910(Integer.parseInt(w[1]), 0);
                client.mouse.method_1601(window, button, GLFW.GLFW_PRESS);
                client.mouse.method_1601(window, button, GLFW.GLFW_RELEASE);
            }
            case "scroll" -> {
                client.mouse.moveCursor(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                int notches = Integer.parseInt(w[3]);
                for (int n = Math.abs(notches); n > 0; n--) client.mouse.method_1598(window, 0, Math.signum(notches));
            }
            case "drag" -> drag(client, Integer.parseInt(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
            case "resize" -> client.resize(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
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

    private void key(int code, int action, int mods) {
        client.keyboard.method_1466(client.method_22683().method_4490(), action, new class_11908(code, 0, mods));
    }

    /** Presses a mouse button at one point, moves it to another and lets it go there. */
    public static void drag(class_310 client, int button, double x, double y, double toX, double toY) {
        client.mouse.moveCursor(x, y);
        class_11910 input = new class_11910(button, 0);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_PRESS);
        client.mouse.moveCursor(toX, toY);
        client.mouse.method_1601(client.method_22683().method_4490(), input, GLFW.GLFW_RELEASE);
    }

    /** Prints what changed: packets sent, the hotbar message, the screen and the text a frame draws (with no screen, the HUD's). */
    private void show() {
        List<?> sent = client.connection.sent;
        for (; packetsShown < sent.size(); packetsShown++) System.out.println("-> " + sent.get(packetsShown));
        class_2561 message = client.field_1724.actionBar;
        if (message != null && message != messageShown) System.out.println("hotbar: " + message.getString());
        messageShown = message;
        client.renderFrame();
        class_437 screen = client.field_1755;
        List<String> text = client.lastFrame.texts.stream().map(class_332.Text::string).toList();
        if (screen == screenShown && text.equals(textShown)) return;
        System.out.println(screen == null ? "screen: none" : "screen: " + screen.getClass().getName());
        for (String t : text) System.out.println("  " + t);
        screenShown = screen;
        textShown = text;
    }
}
