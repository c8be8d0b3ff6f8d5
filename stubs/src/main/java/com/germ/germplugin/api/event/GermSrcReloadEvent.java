// Stand-in for GermPlugin's resource reload event; tests fire it through callEvent.
package com.germ.germplugin.api.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GermSrcReloadEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    public GermSrcReloadEvent() {
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
