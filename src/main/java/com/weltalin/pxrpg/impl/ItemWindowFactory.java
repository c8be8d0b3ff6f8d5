/*
 * Creates an ItemPropertyWindow of kind "item" backed by the item manager, titled from item-title
 * (default "all item"). The constructor first initialises ItemPropertyWindow's static state with
 * the adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class ItemWindowFactory extends AbstractWindowFactory{
    private final MainControlAdapter control;

    public ItemWindowFactory(MainControlAdapter adapter){
        control = adapter;
        ItemPropertyWindow.init(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new ItemPropertyWindow("item",player,control.getApi().getItemManager(), config.getString("item-title","all item"),config);
    }
}
