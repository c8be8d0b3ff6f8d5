// Stand-in for the Bukkit API (in-memory test server): a player right-clicks a point on an entity,
// such as an armor stand; it has its own handler list.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    public PlayerInteractAtEntityEvent(Player who, Entity clickedEntity) { super(who, clickedEntity); }
}
