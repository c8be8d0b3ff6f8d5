/*
 * Registers the dragon skin listener with Bukkit and logs success, unless the "dragon" config's
 * enable flag is false.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class DragonCompat {
    public static void register(){
        ConfigManager configManager = PxRpg.getInstance().getPxRpgAPI().getConfigManager();
        Config config = configManager.get("dragon");
        // A missing enable key counts as enabled, because the default passed is true.
        if (!config.getBoolean("enable",true)){
            return;
        }
        // The listener re-reads the same flag on every refresh, so turning it off later also stops
        // refreshes.
        Bukkit.getPluginManager().registerEvents(new DragonSkinListener(), PxRpg.getInstance());
        PxRpg.getInstance().getPxRpgAPI().getLogger().info("龙之时装属性兼容成功");
    }
}
