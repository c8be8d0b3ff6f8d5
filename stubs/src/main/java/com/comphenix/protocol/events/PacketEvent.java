// Stand-in for ProtocolLib's PacketEvent: one packet on its way to a player, which listeners may cancel.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PacketEvent implements Cancellable {
    private PacketContainer packet;
    private final Player player;
    private boolean cancelled;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // Sets the flag with no read-only check, unlike ProtocolLib, which throws on read-only
        // events.
        this.cancelled = cancelled;
    }
}
