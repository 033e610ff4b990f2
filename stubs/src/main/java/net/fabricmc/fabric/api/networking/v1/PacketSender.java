// Stand-in for Fabric API's PacketSender (only passed along, as null), not the real Fabric API.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
