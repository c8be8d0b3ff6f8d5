// Stand-in for the Bukkit API (in-memory test server): an entity in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity methods.
 */
public interface Entity extends Metadatable, CommandSender {
    int getEntityId();
    UUID getUniqueId();
    EntityType getType();
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    Vector getVelocity();
    void setVelocity(Vector velocity);
    String getCustomName();
    List<Entity> getNearbyEntities(double x, double y, double z);
    void remove();
    boolean isDead();
}
