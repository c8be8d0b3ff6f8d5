// Stand-in for the MythicMobs plug-in: a registry of active mobs by entity UUID, filled by tests.
package io.lumine.xikage.mythicmobs;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

/** Creating a new instance forgets every mob type and active mob. */
public class MythicMobs extends JavaPlugin {
    private static final Map<String, MythicMob> TYPES = new ConcurrentHashMap<>();
    private static final Map<UUID, ActiveMob> ACTIVE = new ConcurrentHashMap<>();

    public MythicMobs() {
        reset();
    }

    public static void reset() {
        TYPES.clear();
        ACTIVE.clear();
    }

    /** The mob type of that internal name, made on first use. */
    public static MythicMob getMobType(String internalName) {
        return TYPES.computeIfAbsent(internalName, MythicMob::new);
    }

    /** Test helper: marks the entity as an active mythic mob of the type, at the level. */
    public static ActiveMob markMob(Entity entity, String internalName, double level) {
        ActiveMob mob = new ActiveMob(new AbstractEntity(entity), getMobType(internalName), level);
        ACTIVE.put(entity.getUniqueId(), mob);
        return mob;
    }

    public static ActiveMob getActiveMob(UUID entity) {
        return entity == null ? null : ACTIVE.get(entity);
    }
}
