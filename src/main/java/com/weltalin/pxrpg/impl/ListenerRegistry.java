/*
 * Registers the two packet listeners with ProtocolLib and the melee attack limiter with Bukkit;
 * the limiter is registered under the plugin singleton rather than under the passed plugin.
 */
package com.weltalin.pxrpg.impl;

import com.comphenix.protocol.ProtocolLibrary;
import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class ListenerRegistry {
    public static void registerListeners(PxRpg plugin, MainControlAdapter mainControl) {
        ProtocolLibrary.getProtocolManager().addPacketListener(new UnlimitedAttackSpeedListener(plugin, mainControl));
        ProtocolLibrary.getProtocolManager().addPacketListener(new DamageIndicatorFilter(plugin));
        Bukkit.getPluginManager().registerEvents(new AttackSpeedLimiter(), PxRpg.getInstance());
    }
}
