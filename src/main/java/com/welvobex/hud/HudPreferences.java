package com.welvobex.hud;

import com.google.gson.GsonBuilder;
import com.welvobex.ElytraMaceClient;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/** Persists HUD preferences in their own config file. */
public final class HudPreferences {
    public boolean enabled = true;
    public boolean showBoost = true;
    public boolean reserveEffects = true;
    public boolean damageNumbers = true;
    public int scale = 100, opacity = 75, x = 10000, y = 0, editorX = 0, editorY = 5000;
    private static HudPreferences current;

    public void normalize() {
        scale = Math.clamp(scale, 50, 150); opacity = Math.clamp(opacity, 0, 100);
        x = Math.clamp(x, 0, 10000); y = Math.clamp(y, 0, 10000);
        editorX = Math.clamp(editorX, 0, 10000); editorY = Math.clamp(editorY, 0, 10000);
    }

    public void reset() {
        enabled = true; showBoost = true; reserveEffects = true; damageNumbers = true;
        scale = 100; opacity = 75; x = 10000; y = 0;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("welvobex-hud.json");
    }

    public static HudPreferences get() {
        if (current == null) {
            try { current = new GsonBuilder().create().fromJson(Files.readString(path()), HudPreferences.class); }
            catch (NoSuchFileException ignored) {}
            catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot load HUD preferences", e); }
            if (current == null) current = new HudPreferences();
            current.normalize();
        }
        return current;
    }

    public static void save() {
        Path temporary = null;
        try {
            get().normalize();
            Files.createDirectories(path().getParent());
            temporary = Files.createTempFile(path().getParent(), "welvobex-hud-", ".tmp");
            Files.writeString(temporary, new GsonBuilder().setPrettyPrinting().create().toJson(current));
            try { Files.move(temporary, path(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING); }
            catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporary, path(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot save HUD preferences", e); }
        finally { if (temporary != null) try { Files.deleteIfExists(temporary); } catch (Exception ignored) {} }
    }
}
