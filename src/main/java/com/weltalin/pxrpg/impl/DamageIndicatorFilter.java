/*
 * Cancels outgoing particle packets whose particle is DAMAGE_INDICATOR, so clients don't receive
 * those particles, and lets other particle packets through.
 */
package com.weltalin.pxrpg.impl;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.weltalin.pxrpg.bukkit.PxRpg;

public class DamageIndicatorFilter extends PacketAdapter {
    public DamageIndicatorFilter(PxRpg plugin) {
        super(params()
                .plugin(plugin)
                .serverSide()
                .types(PacketType.Play.Server.WORLD_PARTICLES)
        );
    }
    @Override
    public void onPacketSending(PacketEvent event) {
        // The adapter subscribes only to this packet type, so this acts as a guard.
        if (event.getPacketType() != PacketType.Play.Server.WORLD_PARTICLES) {
            return;
        }

        PacketContainer packet = event.getPacket();
        // Only the first particle value is checked, compared by its string form and ignoring case.
        if(packet.getParticles().getValues().get(0).toString().equalsIgnoreCase("DAMAGE_INDICATOR")) {
            event.setCancelled(true);
        }
    }
}
