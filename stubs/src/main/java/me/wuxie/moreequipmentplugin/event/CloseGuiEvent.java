// Stand-in for MoreEquipment's GUI close event: a player closed an equipment GUI; tests fire it through callEvent.
package me.wuxie.moreequipmentplugin.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CloseGuiEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    public CloseGuiEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
