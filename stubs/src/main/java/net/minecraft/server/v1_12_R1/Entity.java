// Stand-in for the server internals reached by reflection (in-memory test server): the internal entity behind a Bukkit entity.
package net.minecraft.server.v1_12_R1;

public class Entity {
    private final org.bukkit.entity.Entity bukkitEntity;

    public Entity(org.bukkit.entity.Entity bukkitEntity) { this.bukkitEntity = bukkitEntity; }

    public int getId() { return bukkitEntity.getEntityId(); }

    public org.bukkit.entity.Entity getBukkitEntity() { return bukkitEntity; }
}
