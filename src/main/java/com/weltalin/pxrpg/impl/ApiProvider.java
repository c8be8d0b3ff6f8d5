package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

/**
 * Static access to the API for classes that get no adapter passed in. Set once at start-up.
 */
public class ApiProvider {
    private static MainControlAdapter mainControlAdapter;

    /**
     * Set-once: later calls are ignored.
     */
    public static void setMainControlAdapter(MainControlAdapter mca) {
        if (mainControlAdapter == null) {
            mainControlAdapter = mca;
        }
    }

    public static PxRpgAPI getApi() {
        return mainControlAdapter.getApi();
    }

    public static BukkitPxRpgAPI getBukkitApi() {
        return mainControlAdapter.getBukkitApi();
    }

    public static AdapterPlugin getPlugin() {
        return mainControlAdapter.getPlugin();
    }
}
