/*
 * Player event whose cancel state lives in a private PxRpgCancelEvent instance rather than in its
 * own field. isCancelled and setCancelled simply forward to that instance, which serves only as a
 * flag holder.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import org.bukkit.event.Cancellable;

public class PxRpgPlayerCancelEvent extends PxRpgPlayerEvent implements Cancellable{
    private PxRpgCancelEvent cancelEvent = new PxRpgCancelEvent();
    public PxRpgPlayerCancelEvent(AdapterPlayer player) {
        super(player);
    }

    @Override
    public boolean isCancelled() {
        return cancelEvent.isCancelled();
    }

    @Override
    public void setCancelled(boolean cancelled) {
        cancelEvent.setCancelled(cancelled);
    }
}
