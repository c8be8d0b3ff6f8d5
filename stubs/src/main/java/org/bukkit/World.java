// Stand-in for the Bukkit API (in-memory test server): a world holding entities and game rules.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    UUID getUID();
    Location getSpawnLocation();
    String getGameRuleValue(String rule);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    Entity spawnEntity(Location location, EntityType type);
    List<Entity> getEntities();
    List<LivingEntity> getLivingEntities();
    List<Player> getPlayers();
}
