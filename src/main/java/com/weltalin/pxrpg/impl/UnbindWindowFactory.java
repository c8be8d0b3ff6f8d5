/*
 * Creates one EquipOpenWindow per player from its config. The constructor passes the main control
 * adapter to EquipOpenWindow.initialize before this factory can create any window.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class UnbindWindowFactory extends AbstractWindowFactory {
    public UnbindWindowFactory(MainControlAdapter mainControlAdapter) {
        EquipOpenWindow.initialize(mainControlAdapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer adapterPlayer) {
        return new EquipOpenWindow(config, adapterPlayer);
    }
}
