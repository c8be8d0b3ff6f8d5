/*
 * Cancels melee hits by a loaded player that arrive sooner than the player's attack speed allows,
 * keeping the time of the last accepted hit in the player's data.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class AttackSpeedLimiter implements Listener {

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onEntityDamagePre(PxRpgEntityDamageEvent.Pre e) {
        DamageType damageType = e.getDamageType();
        AdapterEntity damager = e.getDamager();
        if (damageType instanceof MeleeDamageType && damager instanceof AdapterPlayer) {
            AdapterPlayer adapterPlayer = (AdapterPlayer) damager;
            // Players whose data hasn't finished loading are never limited.
            if (!adapterPlayer.isLoadOver()) return;
            PlayerData playerData = adapterPlayer.getPlayerData();
            double attackSpeed = playerData.getAttackSpeed();
            // minimum interval between attacks in milliseconds
            double v = 1 / attackSpeed * 1000;
            long now = System.currentTimeMillis();
            if (playerData.getLastAttackTime() != 0) {
                // With attack speed 2 the interval is 500 ms, so a hit 300 ms after the last
                // accepted one gives 300 - 500 < 0 and is cancelled.
                if (now - v - playerData.getLastAttackTime() < 0) {
                    e.setCancelled(true);
                    return;
                }
            }
            // Only accepted hits reset the clock, and a stored time of 0 counts as no earlier hit.
            playerData.setLastAttackTime(now);
        }
    }
}
