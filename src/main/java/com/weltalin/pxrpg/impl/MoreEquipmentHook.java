/*
 * Registers the MoreEquipment listener with the plugin, requests the "moreequipment" config from
 * the config manager and logs an info message.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class MoreEquipmentHook {
    public static void registerHooks() {
        Bukkit.getPluginManager().registerEvents(new MoreEquipmentListener(), PxRpg.getInstance());
        PxRpg.getInstance().getPxRpgAPI().getConfigManager().get("moreequipment");
        PxRpg.getInstance().getPxRpgAPI().getLogger().info("mep兼容成功");
    }
}
