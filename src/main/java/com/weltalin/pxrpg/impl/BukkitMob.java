/*
 * Treats any Bukkit LivingEntity as a mob, with a fixed level of 0 and the entity type as its id.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;

import org.bukkit.entity.LivingEntity;

public class BukkitMob extends BukkitLivingEntity implements AdapterMob {
    private LivingEntity mob;
    public BukkitMob(LivingEntity mob) {
        super(mob);
        this.mob=mob;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getId() {
        return getEntityType();
    }

    @Override
    public String getName(){
        // Falls back to the entity type when the inherited name is null.
        return super.getName()==null?getEntityType():super.getName();
    }

}
