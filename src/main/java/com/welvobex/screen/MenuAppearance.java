/*
 * Holds the menu's language, tint and theme in a single instance that is read once from a JSON
 * file in the loader's config directory. A missing file quietly yields defaults, and other read
 * errors are logged. Files that have no theme key get one derived from the tint. Language and tint
 * are then clamped to 0 through 2, and save writes the whole object back as formatted JSON.
 */
package com.welvobex.screen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.welvobex.ElytraMaceClient;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Module-menu-only language and theme settings, stored in their own file. */
final class MenuAppearance {
    int language = 0, tint = 0;
    String theme = "classic";
    private static MenuAppearance current;

    static MenuAppearance get() {
        if (current == null) {
            try {
                String json = Files.readString(path());
                current = new GsonBuilder().create().fromJson(json, MenuAppearance.class);
                // Older files that store only a tint map 1 to blue, 2 to noir, and any other value
                // to classic.
                if (current != null && !JsonParser.parseString(json).getAsJsonObject().has("theme"))
                    current.theme = switch (current.tint) { case 1 -> "blue"; case 2 -> "noir"; default -> "classic"; };
            }
            catch (NoSuchFileException ignored) {}
            catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot load menu appearance", e); }
            if (current == null) current = new MenuAppearance();
            // The clamp also covers values read from a hand-edited file, so 5 becomes 2.
            current.language = Math.clamp(current.language, 0, 2);
            current.tint = Math.clamp(current.tint, 0, 2);
        }
        return current;
    }
    private static Path path() { return FabricLoader.getInstance().getConfigDir().resolve("welvobex-appearance.json"); }
    void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), new GsonBuilder().setPrettyPrinting().create().toJson(this));
        } catch (Exception e) { ElytraMaceClient.LOGGER.warn("Cannot save menu appearance", e); }
    }
    MenuTheme palette() { return MenuTheme.find(theme); }
    int color() { return palette().background(); }
}
