/*
 * Player event with no data beyond the player, and it cannot be cancelled.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public class PxRpgPlayerLoadOverEvent extends PxRpgPlayerEvent {
    public PxRpgPlayerLoadOverEvent(AdapterPlayer player) {
        super(player);
    }
}
