// Stand-in for the game client (Minecraft 1.21.11 MinecraftClient), not the real game.
package net.minecraft;

import java.util.function.Predicate;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public final class_315 field_1690;
    public class_239 field_1765;
    public class_1297 field_1692;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    /** Ticks before the next swing counts, after a swing at nothing. */
    private int field_1771;

    private final class_1041 window;
    public final class_309 keyboard = new class_309(this);
    public final class_312 mouse = new class_312(this);
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_276 framebuffer;
    private final class_9779 tickCounter = new class_9779();
    /** The last frame's drawing: its texts are what the HUD and the screen showed. */
    public class_332 lastFrame;
    public class_2535 connection;
    public class_634 networkHandler;
    public class_1297 cameraEntity;
    /** The integrated server; null means the world is on a remote server. */
    public class_1132 server;
    public boolean windowFocused = true;
    private final Thread thread = Thread.currentThread();

    public class_310(int windowWidth, int windowHeight, int guiScale) {
        instance = this;
        window = new class_1041(windowWidth, windowHeight, guiScale);
        framebuffer = new class_276(windowWidth, windowHeight);
        field_1690 = new class_315();
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class))
            entrypoint.onInitializeClient();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void joinWorld(class_746 player, class_638 world) {
        connection = new class_2535();
        networkHandler = new class_634(this, connection);
        field_1761 = new class_636(this, networkHandler);
        player.field_3944 = networkHandler;
        field_1724 = player;
        field_1687 = world;
        cameraEntity = player;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
    }

    public void leaveWorld() {
        if (networkHandler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        method_1507(null);
        if (connection != null) connection.open = false;
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        networkHandler = null;
        cameraEntity = null;
        field_1765 = null;
        field_1692 = null;
    }

    /** One game tick. */
    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (field_1761 != null && field_1724 != null) field_1761.syncSelectedSlot(field_1724);
        if (field_1771 > 0) field_1771--;
        updateCrosshairTarget();
        if (field_1755 == null && field_1724 != null) method_1508();
        if (field_1687 != null) field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the world's entities, then the HUD elements, the open screen and the GUI renderer. */
    public void renderFrame() {
        if (field_1687 != null) entityRenderDispatcher.renderEntities(field_1687.entities(), 1.0F);
        class_332 context = new class_332(this);
        if (field_1687 != null && !field_1690.field_1842) HudElementRegistry.renderAll(context, tickCounter);
        if (field_1755 != null) field_1755.method_25394(context, (int) mouse.cursorX, (int) mouse.cursorY, 1.0F);
        field_1773.guiRenderer.method_70890(new GpuBufferSlice());
        lastFrame = context;
    }

    /** What the player looks at within reach: the nearest entity (through the projectile raycast) unless a block is nearer. */
    private void updateCrosshairTarget() {
        field_1765 = null;
        field_1692 = null;
        class_746 player = field_1724;
        if (player == null || field_1687 == null) return;
        double reach = player.method_55755();
        class_243 eye = player.method_33571();
        class_243 path = player.method_5828(1.0F).method_1021(reach);
        class_3965 block = field_1687.method_17742(new class_3959(eye, eye.method_1019(path),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        double limit = block.method_17783() == class_239.class_240.field_1333 ? reach * reach : eye.method_1025(block.method_17784());
        class_238 box = player.method_5829().method_18804(path).method_1014(1.0);
        Predicate<class_1297> hittable = e -> e.method_5805() && !e.method_7325();
        class_3966 hit = class_1675.method_18075(player, eye, eye.method_1019(path), box, hittable, limit);
        field_1765 = hit != null ? hit : block;
        field_1692 = hit != null ? hit.method_17782() : null;
    }

    /** The player's input, when no screen is open. */
    private void method_1508() {
        for (int i = 0; i < 9; i++) {
            if (field_1690.field_1852[i].method_1436() && field_1724.method_31548().method_67532() != i) {
                field_1724.method_31548().method_61496(i);
                field_1761.syncSelectedSlot(field_1724);
            }
        }
        boolean attacked = false;
        if (field_1724.method_6115()) {
            if (!field_1690.field_1904.method_1434()) this.field_1761.method_2897(field_1724);
            // While an item is in use, presses do nothing.
            while (field_1690.field_1886.method_1436()) ;
            while (field_1690.field_1904.method_1436()) ;
        } else {
            while (field_1690.field_1886.method_1436()) attacked |= this.method_1536();
            while (field_1690.field_1904.method_1436()) this.method_1583();
        }
        // Holding attack at a block keeps breaking it, unless this tick's press attacked.
        field_1761.breakingBlock = !attacked && field_1690.field_1886.method_1434()
                && field_1765 instanceof class_3965 block && block.method_17783() != class_239.class_240.field_1333;
    }

    /** Attacks the entity under the crosshair and swings; a swing at nothing waits 10 ticks. Whether it hit. */
    private boolean method_1536() {
        // A swing at a block waits 10 ticks here and breaks nothing, unlike the game, whose attack
        // starts breaking a block under the crosshair.
        if (field_1771 > 0) return false;
        boolean hit = field_1765 instanceof class_3966;
        if (hit) field_1761.method_2918(field_1724, ((class_3966) field_1765).method_17782());
        else field_1771 = 10;
        field_1724.method_6104(class_1268.field_5808);
        return hit;
    }

    /** Uses the item in each hand until one use is accepted. */
    private void method_1583() {
        // Only the held item is used: the entity or block under the crosshair gets no interaction
        // and no use cooldown is set, unlike the game's item use.
        for (class_1268 hand : new class_1268[] {class_1268.field_5808, class_1268.field_5810}) {
            if (field_1724.method_5998(hand).method_7960()) continue;
            class_1269 result = field_1761.method_2919(field_1724, hand);
            if (result.method_23665()) {
                if (!field_1724.method_6115()) field_1724.method_6104(hand);
                return;
            }
        }
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            // Only the held state is dropped and queued press counts stay, unlike the game's
            // KeyBinding.unpressAll, which also zeroes them.
            field_1690.releaseAll();
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** The window takes a new size in pixels: the frame buffer follows and the open screen is laid out again. */
    public void resize(int width, int height) {
        window.width = width;
        window.height = height;
        framebuffer.resize(width, height);
        if (field_1755 != null) field_1755.init(this, window.method_4486(), window.method_4502());
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public boolean method_1569() {
        return windowFocused;
    }

    public class_1297 method_1560() {
        return cameraEntity;
    }

    public class_1132 method_1576() {
        return server;
    }

    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }
}
