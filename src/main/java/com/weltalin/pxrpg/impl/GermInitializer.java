/*
 * Registers the Germ slot listener with the plugin, requests the germ config and logs an info
 * message.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class GermInitializer {
    public static void initialize() {
        Bukkit.getPluginManager().registerEvents(new GermListener(), PxRpg.getInstance());
        PxRpg.getInstance().getPxRpgAPI().getConfigManager().get("germ");
        PxRpg.getInstance().getPxRpgAPI().getLogger().info("萌芽Slot兼容成功");
    }
}
