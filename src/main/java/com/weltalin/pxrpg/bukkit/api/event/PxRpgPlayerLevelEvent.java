/*
 * Cancellable player event carrying a level that has no setter, so listeners can cancel the event
 * but cannot change the value, unlike PxRpgPlayerUpLevelEvent. The cancelled flag starts false.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import org.bukkit.event.Cancellable;

public class PxRpgPlayerLevelEvent extends PxRpgPlayerEvent implements Cancellable {
    private final int level;
    private boolean cancelled;
    public PxRpgPlayerLevelEvent(AdapterPlayer player,int level){
        super(player);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
