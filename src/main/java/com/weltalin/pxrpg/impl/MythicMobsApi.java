/*
 * Implements the plugin's mob API on top of MythicMobs' BukkitAPIHelper. It checks UUIDs for
 * MythicMobs mobs, wraps the living ActiveMob behind a UUID in ActiveMobAdapter, and converts such
 * a mob back to a plugin entity. The helper is only created in onEnable, so isMob and getMob need
 * onEnable to have run first. The join, quit, unset and display hooks do nothing, and init always
 * returns true.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.MobAPI;
import com.weltalin.pxrpg.api.config.Config;

import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class MythicMobsApi implements MobAPI {

    /**
     * Null until onEnable assigns it.
     */
    private BukkitAPIHelper apiHelper;
    private final MainControlAdapter controlAdapter;

    public MythicMobsApi(MainControlAdapter mainControlAdapter) {
        this.controlAdapter = mainControlAdapter;
    }

    @Override
    public boolean isMob(UUID uuid) {
        return apiHelper.isMythicMob(uuid);
    }

    @Override
    public AdapterMob getMob(UUID uuid) {
        Entity e = Bukkit.getEntity(uuid);
        if (e == null) {
            return null;
        } else {
            ActiveMob mob = apiHelper.getMythicMobInstance(e);
            // Non-living MythicMobs entities give null, because ActiveMobAdapter casts the entity
            // to LivingEntity.
            if (mob != null && mob.getEntity().isLiving()) {
                return new ActiveMobAdapter(mob);
            }
            return null;
        }
    }

    @Override
    public AdapterEntity toEntity(AdapterMob mob) {
        // Mobs not backed by an ActiveMob, such as ones from another mob API, give null.
        if (mob.getObject() instanceof ActiveMob) {
            Entity le = ((ActiveMob) mob.getObject()).getEntity().getBukkitEntity();
            return controlAdapter.getBukkitApi().toPxRpgEntity(le);
        }
        return null;
    }

    @Override
    public String getType() {
        return "mythicmobs";
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {

    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {

    }

    @Override
    public boolean init(Config config) {

        return true;
    }

    @Override
    public void unset() {

    }

    @Override
    public void onEnable() {
        apiHelper = new BukkitAPIHelper();
    }

    @Override
    public void onDisplay() {

    }

}
