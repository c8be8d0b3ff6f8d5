/*
 * Adds a plain cancelled flag to PxRpgEvent; it starts false and only setCancelled changes it.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import org.bukkit.event.Cancellable;

public class PxRpgCancelEvent extends PxRpgEvent implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
