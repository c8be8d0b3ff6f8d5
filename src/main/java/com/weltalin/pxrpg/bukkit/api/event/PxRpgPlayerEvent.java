/*
 * Base for player events: it stores the AdapterPlayer given at construction and returns it
 * unchanged.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public class PxRpgPlayerEvent extends PxRpgEvent {
    private final AdapterPlayer player;

    public PxRpgPlayerEvent(AdapterPlayer player) {
        this.player = player;
    }

    public AdapterPlayer getPlayer() {
        return player;
    }
}
