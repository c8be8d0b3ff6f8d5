/*
 * Creates one ItemDecomposeWindow per player from its config. The constructor passes the main
 * control adapter to ItemDecomposeWindow.init before any window can be created through this
 * factory.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class ResetWindowFactory extends AbstractWindowFactory {

    public ResetWindowFactory(MainControlAdapter mainControlAdapter) {
        ItemDecomposeWindow.init(mainControlAdapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer adapterPlayer) {
        ItemDecomposeWindow window = new ItemDecomposeWindow(config, adapterPlayer);
        return window;
    }
}
