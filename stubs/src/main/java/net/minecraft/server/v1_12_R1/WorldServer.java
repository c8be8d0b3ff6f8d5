// Stand-in for the server internals reached by reflection (in-memory test server): the internal world behind a Bukkit world.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class WorldServer {
    private final CraftWorld world;

    public WorldServer(CraftWorld world) { this.world = world; }

    public CraftWorld getWorld() { return world; }

    /** The entity with this id in this world, or null. */
    public Entity getEntity(int id) {
        CraftEntity e = world.getEntityById(id);
        return e == null ? null : e.getHandle();
    }
}
