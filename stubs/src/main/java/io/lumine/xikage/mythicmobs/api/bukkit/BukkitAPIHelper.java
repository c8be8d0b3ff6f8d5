// Stand-in for MythicMobs' Bukkit API helper: looks entities up in the active mob registry.
package io.lumine.xikage.mythicmobs.api.bukkit;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;

import java.util.UUID;

import org.bukkit.entity.Entity;

public class BukkitAPIHelper {
    public BukkitAPIHelper() {
    }

    public boolean isMythicMob(UUID entity) {
        return MythicMobs.getActiveMob(entity) != null;
    }

    /** Null when the entity is not a mythic mob. */
    public ActiveMob getMythicMobInstance(Entity entity) {
        return entity == null ? null : MythicMobs.getActiveMob(entity.getUniqueId());
    }
}
