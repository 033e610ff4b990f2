/*
 * Reads and writes saved window positions and folded state, keyed by string, in
 * welvobex-menu.json. load never returns null: a missing or unreadable file, or one without a
 * windows map, yields a fresh empty instance.
 */
package com.welvobex.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvobex.ElytraMaceClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

final class ModuleMenuPreferences {
    static final class Position {
        double x;
        double y;
        boolean folded;
    }

    /**
     * Only this instance field is written to the file, because Gson skips static fields such as
     * JSON by default.
     */
    Map<String, Position> windows = new LinkedHashMap<>();
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("welvobex-menu.json");
    }

    static ModuleMenuPreferences load() {
        try {
            if (Files.exists(path())) {
                ModuleMenuPreferences result = JSON.fromJson(Files.readString(path()), ModuleMenuPreferences.class);
                if (result != null && result.windows != null) {
                    return result;
                }
            }
        } catch (Exception e) {
            ElytraMaceClient.LOGGER.warn("Cannot load menu layout", e);
        }
        return new ModuleMenuPreferences();
    }

    /**
     * Rewrites the whole file from the current map, and failures are only logged.
     */
    void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), JSON.toJson(this));
        } catch (Exception e) {
            ElytraMaceClient.LOGGER.warn("Cannot save menu layout", e);
        }
    }
}
