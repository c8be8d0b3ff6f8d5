/*
 * Builds a new EquipResetWindow for the player from the config on each call. The constructor
 * passes the adapter to EquipResetWindow.initialize before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class InfoWindowFactory extends AbstractWindowFactory{
    public InfoWindowFactory(MainControlAdapter adapter){
        EquipResetWindow.initialize(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        EquipResetWindow ws = new EquipResetWindow(config,player);
        return ws;
    }
}
