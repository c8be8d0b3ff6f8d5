// Stand-in for MythicMobs' entity wrapper: wraps a Bukkit entity.
package io.lumine.xikage.mythicmobs.adapters;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class AbstractEntity {
    private final Entity entity;

    public AbstractEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity getBukkitEntity() {
        return entity;
    }

    public boolean isLiving() {
        return entity instanceof LivingEntity;
    }
}
