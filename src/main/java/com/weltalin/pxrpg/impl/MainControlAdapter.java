/*
 * Gives managers access to the core API, the owning plugin and the Bukkit-specific API.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

public interface MainControlAdapter {
    PxRpgAPI getApi();
    AdapterPlugin getPlugin();
    BukkitPxRpgAPI getBukkitApi();
}
