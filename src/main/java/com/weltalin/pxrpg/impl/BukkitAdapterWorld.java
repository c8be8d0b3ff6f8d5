/*
 * Wraps a Bukkit World as an AdapterWorld, keeping one adapter per world UUID in a static cache.
 * Item drops turn the adapter item and location into Bukkit objects through the inherited
 * mainControl's Bukkit API, call Bukkit, and wrap the resulting entity back into the plugin's item
 * type. Equality and hashing are left to the wrapped World.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterWorld;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class BukkitAdapterWorld extends ObjectAdapter implements AdapterWorld, Listener {

    /**
     * Shared by all instances and keyed by world UUID.
     */
    public static final Map<UUID, AdapterWorld> adapterCache = EmptyLists.newConcurrentHashMap();
    private final World world;

    public static AdapterWorld getOrCreate(World w) {
        // Unlike the player cache, this only replaces an entry when the cached adapter resolves to
        // no Bukkit world; it does not check whether the cached adapter wraps the same World
        // object.
        if (!adapterCache.containsKey(w.getUID())) {
            adapterCache.put(w.getUID(), new BukkitAdapterWorld(w));
        }else{
            AdapterWorld adapterWorld = adapterCache.get(w.getUID());
            // Uses the inherited mainControl, which must already be set when a world is looked up
            // a second time.
            World boundWorld = mainControl.getBukkitApi().toBukkitWorld(adapterWorld);
            if(boundWorld == null){
                adapterCache.put(w.getUID(), new BukkitAdapterWorld(w));
            }
        }
        return adapterCache.get(w.getUID());
    }

    private BukkitAdapterWorld(World world) {
        super(world);
        this.world = world;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Depends on World's own hashCode, in line with equals below.
        result = prime * result + ((world == null) ? 0 : world.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BukkitAdapterWorld other = (BukkitAdapterWorld) obj;
        if (world == null) {
            return other.world == null;
        }else{
            return world.equals(other.world);
        }
    }

    @Override
    public String getName() {
        return world.getName();
    }

    @Override
    public AdapterItem dropItemNaturally(AdapterLocation loc, AdapterItemStack adapterItemStack) {
        ItemStack itemStack = mainControl.getBukkitApi().toBukkitItemStack(adapterItemStack);
        Location location = mainControl.getBukkitApi().toBukkitLocation(loc);
        Item item = world.dropItemNaturally(location, itemStack);
        return mainControl.getBukkitApi().toPxRpgItem(item);
    }

    @Override
    public AdapterItem dropItem(AdapterLocation loc, AdapterItemStack adapterItemStack) {
        ItemStack itemStack = mainControl.getBukkitApi().toBukkitItemStack(adapterItemStack);
        Location location = mainControl.getBukkitApi().toBukkitLocation(loc);
        Item item = world.dropItem(location, itemStack);
        return mainControl.getBukkitApi().toPxRpgItem(item);
    }
}
