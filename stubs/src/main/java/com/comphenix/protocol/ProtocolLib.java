// Stand-in for the ProtocolLib plug-in: a fresh protocol manager per instance, fed the packets the in-memory server sends.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * On enable, every packet the in-memory server sends to a player (e.g. the entity status packet
 * of a hurt entity) whose type is known to PacketType goes through the registered listeners while
 * this plug-in is enabled. A cancel there does not stop the server's own delivery.
 */
public class ProtocolLib extends JavaPlugin {
    public ProtocolLib() {
        ProtocolLibrary.reset();
    }

    @Override
    public void onEnable() {
        if (getServer() instanceof CraftServer) {
            ((CraftServer) getServer()).addPacketListener((player, packet) -> {
                if (!isEnabled() || packet == null) {
                    return;
                }
                PacketType type = PacketType.fromPacketClass(packet.getClass());
                if (type != null) {
                    ProtocolLibrary.getProtocolManager().sendServerPacket(player, new PacketContainer(type, packet));
                }
            });
        }
    }
}
