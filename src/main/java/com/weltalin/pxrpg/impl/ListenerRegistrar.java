/*
 * Registers the damage listener with Bukkit's plugin manager, owned by the PxRpg plugin instance.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.bukkit.PxRpg;

import org.bukkit.Bukkit;

public class ListenerRegistrar {

    public static void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new DamageEventListener(), PxRpg.getInstance()); // 注册监听器
    }


}
