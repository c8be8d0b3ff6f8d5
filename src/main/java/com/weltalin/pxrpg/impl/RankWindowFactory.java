/*
 * Builds a new EquipStrengthWindow for the player from the config on each call. The constructor
 * passes the adapter to EquipStrengthWindow.init before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class RankWindowFactory extends AbstractWindowFactory{
    public RankWindowFactory(MainControlAdapter adapter){
        EquipStrengthWindow.init(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new EquipStrengthWindow(config,player);
    }
}
