/*
 * Builds a new StrengthenEquipWindow for the player from the config on each call. The constructor
 * passes the adapter to StrengthenEquipWindow.initialize before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class SkillWindowFactory extends AbstractWindowFactory{
    public SkillWindowFactory(MainControlAdapter adapter){
        StrengthenEquipWindow.initialize(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new StrengthenEquipWindow(config,player);
    }
}
