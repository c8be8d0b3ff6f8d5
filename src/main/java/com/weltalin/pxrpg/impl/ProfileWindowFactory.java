/*
 * Builds a new SetGemWindow for the player from the config on each call. The constructor passes
 * the adapter to SetGemWindow.initialize before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class ProfileWindowFactory extends AbstractWindowFactory{

    public ProfileWindowFactory(MainControlAdapter adapter){
        SetGemWindow.initialize(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new SetGemWindow(config,player);
    }
}
