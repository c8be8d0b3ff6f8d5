/*
 * Builds a new SellWindow for the player from the config on each call. The constructor hands the
 * adapter to SellWindow's static setter before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class TalentWindowFactory extends AbstractWindowFactory{
    public TalentWindowFactory(MainControlAdapter adapter){
        SellWindow.setAdapter(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        SellWindow ws = new SellWindow(config,player);
        return ws;
    }
}
