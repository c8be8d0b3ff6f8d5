/*
 * Base of the plugin's events. A single static HandlerList is returned by both getHandlers and
 * getHandlerList, so every subclass that declares no list of its own shares it.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PxRpgEvent extends Event{
    private static final HandlerList handlerList = new HandlerList();

    protected PxRpgEvent(boolean isAsync){
        super(isAsync);
    }

    protected PxRpgEvent(){
        // Events built through this constructor are synchronous; only the boolean constructor can
        // mark one async.
        this(false);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList(){
        return handlerList;
    }
}
