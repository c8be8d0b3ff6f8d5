// Stand-in for ProtocolLib's protocol manager: keeps packet listeners and runs them on packets a test sends.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();
    private final List<PacketEvent> delivered = new CopyOnWriteArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    /**
     * Runs onPacketSending of each server-side listener whose types include the packet's type, in
     * registration order, all with one event. Exceptions from a listener are not caught. Returns
     * true when the packet ended up cancelled; packets that were not are kept for
     * getSentPackets.
     */
    public boolean sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, receiver);
        for (PacketAdapter listener : listeners) {
            if (listener.isServerSide() && listener.getTypes().contains(packet.getType())) {
                listener.onPacketSending(event);
            }
        }
        if (!event.isCancelled()) {
            delivered.add(event);
        }
        return event.isCancelled();
    }
}
