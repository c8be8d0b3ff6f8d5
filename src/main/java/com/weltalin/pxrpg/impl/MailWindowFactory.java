/*
 * Builds a new UnBindWindow for the player from the config on each call. The constructor hands the
 * adapter to UnBindWindow's static setter before any window here is created.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class MailWindowFactory extends AbstractWindowFactory{
    public MailWindowFactory(MainControlAdapter adapter){
        UnBindWindow.setAdapter(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        UnBindWindow ws = new UnBindWindow(config,player);
        return ws;
    }
}
