/*
 * Creates one EquipAppraisalWindow per player from its config. The constructor passes the main
 * control adapter to EquipAppraisalWindow.setControl before this factory can create any window.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class StrengthWindowFactory extends AbstractWindowFactory {
    public StrengthWindowFactory(MainControlAdapter mainControlAdapter) {
        EquipAppraisalWindow.setControl(mainControlAdapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer adapterPlayer) {
        EquipAppraisalWindow window = new EquipAppraisalWindow(config, adapterPlayer);
        return window;
    }
}
