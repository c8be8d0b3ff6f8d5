/*
 * Wraps a Bukkit dropped-item entity as the plugin's item adapter, and that adapter always reports
 * it can be picked up.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItem;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public class BukkitItem extends EntityAdapter implements AdapterItem {
    private final Item item;

    public BukkitItem(Item item){
        super((Entity) item);
        Checks.requireNonNull(item,"item");
        this.item=item;
    }

    public Item getItem(){
        return item;
    }

    /**
     * Always true, whatever the state of the wrapped item.
     */
    @Override
    public boolean canPick() {
        return true;
    }

}
