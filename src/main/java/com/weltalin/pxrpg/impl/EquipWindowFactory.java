/*
 * Creates an ItemPropertyWindow of kind "equip" backed by the equip manager, titled from
 * equip-title (default "all equip"). The constructor first initialises ItemPropertyWindow's static
 * state with the adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class EquipWindowFactory extends AbstractWindowFactory{
    private final MainControlAdapter control;

    public EquipWindowFactory(MainControlAdapter adapter){
        control = adapter;
        ItemPropertyWindow.init(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new ItemPropertyWindow("equip",player,control.getApi().getEquipManager(), config.getString("equip-title","all equip"),config);
    }
}
