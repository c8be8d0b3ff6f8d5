/*
 * Wraps a Bukkit Entity behind the plugin's AdapterEntity interface. It converts locations and
 * worlds to and from their adapter forms, and it routes metadata get, set, check and remove calls
 * through PxUtil using a string key.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterWorld;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class EntityAdapter extends ObjectAdapter implements AdapterEntity {
    private final Entity entity;

    public EntityAdapter(Entity bukkitEntity) {
        super(bukkitEntity);
        entity = bukkitEntity;
    }

    @Override
    public UUID getUUID() {
        return entity.getUniqueId();
    }

    @Override
    public String getName() {
        // Returns the custom name, not the type name, so the result is null for an entity that has
        // none.
        return entity.getCustomName();
    }

    @Override
    public void remove() {
        entity.remove();
    }

    @Override
    public AdapterLocation getLocation() {
        return new BukkitLocation(entity.getLocation());
    }

    @Override
    public void setLocation(AdapterLocation loc) {
        // The adapter must wrap a Bukkit Location, because any other wrapped object makes this
        // cast throw ClassCastException.
        Location location = (Location) loc.getObject();
        entity.teleport(location);
    }

    @Override
    public void setMeta(String type, Object object) {
        PxUtil.setMetadataValue(entity, type, object);
    }

    @Override
    public Object getMeta(String type) {
        return PxUtil.getMetadataValue(entity, type);
    }

    @Override
    public boolean hasMeta(String type) {
        return PxUtil.hasPluginMetadata(entity, type);
    }

    @Override
    public void removeMeta(String type) {
        PxUtil.removeMetadataValue(entity, type);
    }

    @Override
    public String getEntityType() {
        // The type is reported as the EntityType enum constant name, for example "ZOMBIE".
        return entity.getType().name();
    }

    @Override
    public AdapterWorld getWorld() {
        return BukkitAdapterWorld.getOrCreate(entity.getWorld());
    }
}
