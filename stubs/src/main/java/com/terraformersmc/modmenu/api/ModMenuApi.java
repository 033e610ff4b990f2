// Stand-in for ModMenu's ModMenuApi (the "modmenu" entrypoint), not the real ModMenu.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
