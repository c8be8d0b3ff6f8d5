// Stand-in for the Bukkit API (in-memory test server): the base Entity implementation (position, velocity, name, metadata).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * Tracks an entity as a cloned location, a velocity and per-key metadata lists, and takes its id
 * from the server. It moves itself between CraftWorld entity lists when a teleport crosses worlds
 * or when it is removed. getNearbyEntities compares locations against each half-extent, not grown
 * bounding boxes as in CraftBukkit.
 */
public class CraftEntity implements Entity {
    protected final CraftServer server;
    private final int id;
    private final UUID uuid;
    private final EntityType type;
    private final net.minecraft.server.v1_12_R1.Entity handle;
    private Location location;
    private Vector velocity = new Vector();
    private String customName;
    private volatile boolean removed;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public CraftEntity(CraftServer server, EntityType type, Location location, UUID uuid) {
        if (location == null || location.getWorld() == null) throw new IllegalArgumentException("Location needs a world");
        this.server = server;
        this.id = server.nextEntityId();
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
        this.type = type;
        this.location = location.clone();
        this.handle = new net.minecraft.server.v1_12_R1.Entity(this);
    }

    public net.minecraft.server.v1_12_R1.Entity getHandle() { return handle; }

    @Override public int getEntityId() { return id; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location target) {
        if (removed || target == null) return false;
        CraftWorld from = (CraftWorld) location.getWorld();
        Location to = target.clone();
        if (to.getWorld() == null) to.setWorld(from);
        location = to;
        if (to.getWorld() != from) {
            from.removeEntity(this);
            ((CraftWorld) to.getWorld()).addEntity(this);
        }
        return true;
    }

    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public void setVelocity(Vector velocity) { this.velocity = velocity == null ? new Vector() : velocity.clone(); }
    @Override public String getCustomName() { return customName; }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            if (e == this) continue;
            Location l = e.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) out.add(e);
        }
        return out;
    }

    @Override
    public void remove() {
        removed = true;
        ((CraftWorld) location.getWorld()).removeEntity(this);
    }

    @Override public boolean isDead() { return removed; }

    // An entity is a command sender that ignores messages and holds no permissions.
    @Override public void sendMessage(String message) {}

    @Override
    public String getName() {
        if (customName != null) return customName;
        String n = type.name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    @Override public boolean isOp() { return false; }
    @Override public void setOp(boolean value) {}
    @Override public boolean hasPermission(String name) { return isOp(); }

    @Override
    public synchronized void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> list = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> Objects.equals(v.getOwningPlugin(), value.getOwningPlugin()));
        list.add(value);
    }

    @Override
    public synchronized List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> list = metadata.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public synchronized boolean hasMetadata(String key) {
        List<MetadataValue> list = metadata.get(key);
        return list != null && !list.isEmpty();
    }

    @Override
    public synchronized void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> list = metadata.get(key);
        if (list == null) return;
        // Also drops values with no owning plugin, whereas Bukkit's metadata store removes only
        // the values owned by the given plugin.
        list.removeIf(v -> v.getOwningPlugin() == null || v.getOwningPlugin() == owningPlugin);
        if (list.isEmpty()) metadata.remove(key);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{id=" + id + ", type=" + type + ", name=" + getName() + "}"; }
}
