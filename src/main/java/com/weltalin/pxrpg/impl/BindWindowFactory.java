/*
 * Builds a new BuffWindow for each player from the given config. The constructor hands the main
 * control adapter to BuffWindow.setControl before this factory can create any window.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class BindWindowFactory extends AbstractWindowFactory {
    public BindWindowFactory(MainControlAdapter mainControlAdapter) {
        BuffWindow.setControl(mainControlAdapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer adapterPlayer) {
        BuffWindow window = new BuffWindow(config, adapterPlayer);
        return window;
    }
}
