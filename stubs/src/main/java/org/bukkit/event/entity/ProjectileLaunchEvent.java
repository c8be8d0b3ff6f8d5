// Stand-in for the Bukkit API (in-memory test server): a projectile is launched (own handlers, not EntitySpawnEvent's).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ProjectileLaunchEvent extends EntitySpawnEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    public ProjectileLaunchEvent(Entity what) { super(what); }

    @Override
    public Projectile getEntity() { return (Projectile) entity; }
}
