// Stand-in for Fabric Loader's FabricLoader (config folder and entrypoints), not the real Fabric Loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() { return StandInFabricLoader.INSTANCE; }

    Path getConfigDir();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
