/*
 * Sends Bukkit entity spawn and death events on to the mob data manager. On spawn, the work runs
 * in a later main-thread task. Entities the Bukkit API reports as mobs get spawnMobData, and the
 * rest get spawnDefaultMobData. Entities that can't be converted to a plugin mob are skipped. On
 * death, native item drops and experience are cleared according to config, then mobDeath is
 * called.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.manager.MobDataManager;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MobListener implements Listener {
    private final MainControlAdapter controlAdapter;

    public MobListener(MainControlAdapter mainControlAdapter) {
        this.controlAdapter = mainControlAdapter;
    }

    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent evt) {
        BukkitPxRpgAPI bukkitPxRpgAPI = controlAdapter.getBukkitApi();
        Plugin plugin = bukkitPxRpgAPI.toBukkitPlugin(controlAdapter.getPlugin());
        PxRpgAPI mainControl = controlAdapter.getApi();
        Config config = mainControl.getConfigManager().getMainConfig();
        // The API, plugin and config are looked up on the event thread. The mob data work runs in
        // a main-thread task on a later tick, so it happens after this handler has returned.
        new BukkitRunnable() {
            @Override
            public void run() {
                Entity e = evt.getEntity();
                MobDataManager mobDataManager = mainControl.getMobDataManager();
                MobData mdd = null;
                // Both branches convert the entity. Only the mob branch logs a failed conversion,
                // with the configured relation.mob.associated value; the default branch returns
                // silently.
                if (bukkitPxRpgAPI.isMob(e.getUniqueId())) {
                    AdapterMob am = bukkitPxRpgAPI.toPxRpgMob(e);
                    if (am == null) {
                        mainControl.getLogger().debug("monster data generation failed, monster type: [{0}]", "config", config.getString("relation.mob.associated", ""));
                        return;
                    }
                    mobDataManager.spawnMobData(am);
                } else {
                    AdapterMob mob = bukkitPxRpgAPI.toPxRpgMob(e);
                    if (mob == null) {
                        return;
                    }
                    mobDataManager.spawnDefaultMobData(mob);
                }
            }
        }.runTask(plugin);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent evt) {
        BukkitPxRpgAPI bapi = controlAdapter.getBukkitApi();
        // Entities without a plugin mob adapter keep their native drops and experience untouched.
        AdapterMob am = bapi.toPxRpgMob(evt.getEntity());
        if (am == null) {
            return;
        }
        PxRpgAPI mainControl = controlAdapter.getApi();
        Config mainConfig = mainControl.getConfigManager().getMainConfig();
        // The key defaults to true, so drops are cleared unless the config sets it to false. The
        // experience key below works the same way.
        boolean closeDrop = mainConfig.getBoolean("base.native-drop.item", true);
        if (closeDrop) {
            evt.getDrops().clear();
        }
        boolean closeExp = mainConfig.getBoolean("base.native-drop.exp", true);
        if (closeExp) {
            evt.setDroppedExp(0);
        }
        // Runs after drops and experience are cleared, so whatever mobDeath adds to the event is
        // not wiped by those steps.
        mainControl.getMobDataManager().mobDeath(am);
    }

}
