/*
 * Cancels damage events whose attack type is turned off in the world of the entity being hit. It
 * runs before other handlers of this event, asks the damage manager whether the attack type's
 * config path is enabled in that world, and when it is not, cancels the event and sends a fixed
 * message to a damager that is a player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class DamageEventListener implements Listener {

    /**
     * Already-cancelled events skip this check, and LOWEST priority makes the cancellation visible
     * to every later handler.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onDamagePre(PxRpgEntityDamageEvent.Pre event) {
        DamageManager.AttackType attackType = event.getAttackType();
        AdapterEntity realDamager = event.getRealDamager();
        AdapterEntity realEntity = event.getRealEntity();
        // The world is taken from the damaged entity, not from the damager, so a player hitting
        // into a closed world is blocked.
        if (!PxRpg.getInstance().getPxRpgAPI().getDamageManager().isEanble(realEntity.getWorld().getName(), attackType.getPath())) {
            event.setCancelled(true);
            if (realDamager instanceof AdapterPlayer) {
                ((AdapterPlayer) realDamager).sendMessage("这是个核♂平的世界QAQ");
            }
        }

    }

}
