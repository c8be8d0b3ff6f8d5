/*
 * Decides whether PVE, PVP or EVP fighting is allowed in a world by reading the main config under
 * "world.<type path>.". Every overload, whether it takes a world name or a Bukkit World, ends in
 * isEnable, which checks an explicit open list, then a close list, then a per-type default.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.world.WorldManager;

import org.bukkit.World;

public class DefaultWorldManager implements WorldManager {
    public DefaultWorldManager(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
    }

    private final MainControlAdapter adapter;

    @Override
    public boolean isEnable(String world, DamageManager.AttackType type) {
        Config config = adapter.getApi().getConfigManager().getMainConfig();
        // The trailing dot lets the three keys be appended directly, e.g. a type path "pvp" gives
        // "world.pvp.open", "world.pvp.close" and "world.pvp.default".
        String prefixPath = "world." + type.getPath() + ".";
        // The open list is checked first, so a world named in both lists counts as enabled.
        if (config.getStringList(prefixPath + "open").contains(world)) {
            return true;
        }
        if (config.getStringList(prefixPath + "close").contains(world)) {
            return false;
        }
        // A world in neither list falls back to the default, and a missing default key means
        // enabled.
        return config.getBoolean(prefixPath + "default", true);
    }

    @Override
    public boolean isEnablePVE(String world) {
        return isEnable(world, DamageManager.AttackType.PVE);
    }

    /**
     * The World overloads match by world name only.
     */
    @Override
    public boolean isEnablePVE(World world) {
        return isEnablePVE(world.getName());
    }

    @Override
    public boolean isEnablePVP(String world) {
        return isEnable(world, DamageManager.AttackType.PVP);
    }

    @Override
    public boolean isEnablePVP(World world) {
        return isEnablePVP(world.getName());
    }

    @Override
    public boolean isEnableEVP(String world) {
        return isEnable(world, DamageManager.AttackType.EVP);
    }

    @Override
    public boolean isEnableEVP(World world) {
        return isEnableEVP(world.getName());
    }
}
