// Stand-in for Fabric Loader's ClientModInitializer (the "client" entrypoint), not the real Fabric Loader.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
