package com.welvobex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvobex.ElytraMaceClient;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the one live {@link ModConfig} in welvobex.json. Screens, lambdas and mixins hold on to it,
 * so loading copies the file's values into it instead of replacing it.
 */
public final class ConfigManager {
    private static final ModConfig CONFIG = new ModConfig();
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigManager() {
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("welvobex.json");
    }

    public static ModConfig get() {
        return CONFIG;
    }

    /**
     * A missing, empty or unreadable file gives the defaults. A value gson cannot read back, such
     * as an unknown mode name, comes out null and gets its default alone.
     */
    public static void load() {
        ModConfig loaded = null;
        try { loaded = JSON.fromJson(Files.readString(path()), ModConfig.class); }
        catch (NoSuchFileException ignored) {}
        catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot load config", e); }
        ModConfig defaults = new ModConfig();
        try { copy(loaded == null ? defaults : loaded, defaults, CONFIG); }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    // The profiles keep their identity too, so their values are copied one level down.
    private static void copy(Object from, Object defaults, Object to) throws IllegalAccessException {
        for (Field field : to.getClass().getFields()) {
            Object value = field.get(from);
            if (value == null) value = field.get(defaults);
            if (value instanceof ModConfig.CombatProfile) copy(value, field.get(defaults), field.get(to));
            else field.set(to, value);
        }
    }

    /**
     * Failures are logged and never thrown to the caller.
     */
    public static void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), JSON.toJson(CONFIG));
        } catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot save config", e); }
    }
}
