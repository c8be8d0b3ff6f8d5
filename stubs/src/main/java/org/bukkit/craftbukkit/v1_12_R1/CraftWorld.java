// Stand-in for the Bukkit API (in-memory test server): the World implementation: game rules and the list of entities in it.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.v1_12_R1.WorldServer;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final Map<String, String> gameRules = new LinkedHashMap<>();
    private final List<CraftEntity> entities = new CopyOnWriteArrayList<>();
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
        // Rules missing from this table, such as doLimitedCrafting or maxCommandChainLength, give
        // null here, while a 1.12 server returns their values.
        String[][] defaults = {{"announceAdvancements", "true"}, {"commandBlockOutput", "true"}, {"doDaylightCycle", "true"},
                {"doEntityDrops", "true"}, {"doFireTick", "true"}, {"doMobLoot", "true"}, {"doMobSpawning", "true"},
                {"doTileDrops", "true"}, {"doWeatherCycle", "true"}, {"keepInventory", "false"}, {"logAdminCommands", "true"},
                {"maxEntityCramming", "24"}, {"mobGriefing", "true"}, {"naturalRegeneration", "true"}, {"randomTickSpeed", "3"},
                {"reducedDebugInfo", "false"}, {"sendCommandFeedback", "true"}, {"showDeathMessages", "true"}, {"spawnRadius", "10"}};
        for (String[] rule : defaults) gameRules.put(rule[0], rule[1]);
    }

    public WorldServer getHandle() { return handle; }

    @Override public String getName() { return name; }
    @Override public UUID getUID() { return uid; }
    /**
     * Fixed point in this stub, while Bukkit returns the world's stored spawn.
     */
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    @Override public synchronized String getGameRuleValue(String rule) { return rule == null ? null : gameRules.get(rule); }

    private Location here(Location location) {
        Location l = location.clone();
        l.setWorld(this);
        return l;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) throw new IllegalArgumentException("Cannot drop air");
        CraftItem entity = new CraftItem(server, here(location), item);
        addEntity(entity);
        return entity;
    }

    /**
     * No random offset, unlike Bukkit.
     */
    @Override public Item dropItemNaturally(Location location, ItemStack item) { return dropItem(location, item); }

    /** Creates an entity, fires EntitySpawnEvent and removes the entity again when the event is cancelled. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = here(location);
        CraftEntity entity;
        switch (type) {
            case PLAYER:
            case DROPPED_ITEM:
                throw new IllegalArgumentException("Cannot spawn " + type + " this way");
            case ARROW:
            case EGG:
            case SNOWBALL:
                entity = CraftProjectile.create(server, type == EntityType.ARROW ? org.bukkit.entity.Arrow.class
                        : type == EntityType.EGG ? org.bukkit.entity.Egg.class : org.bukkit.entity.Snowball.class, at, null);
                break;
            default:
                entity = type.isAlive() ? new CraftLivingEntity(server, type, at, null) : new CraftEntity(server, type, at, null);
        }
        addEntity(entity);
        // Every kind fires a plain EntitySpawnEvent here; CraftBukkit fires CreatureSpawnEvent for
        // living entities.
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) entity.remove();
        return entity;
    }

    @Override public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> out = new ArrayList<>();
        for (CraftEntity e : entities) if (e instanceof LivingEntity) out.add((LivingEntity) e);
        return out;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (CraftEntity e : entities) if (e instanceof Player) out.add((Player) e);
        return out;
    }

    public CraftEntity getEntityById(int id) {
        for (CraftEntity e : entities) if (e.getEntityId() == id) return e;
        return null;
    }

    void addEntity(CraftEntity entity) { if (!entities.contains(entity)) entities.add(entity); }

    void removeEntity(CraftEntity entity) { entities.remove(entity); }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
