/*
 * Creates an ItemPropertyWindow of kind "gem" backed by the gem manager, titled from gem-title
 * (default "all gem"). The constructor first initialises ItemPropertyWindow's static state with
 * the adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public class GemWindowFactory extends AbstractWindowFactory{
    private final MainControlAdapter control;

    public GemWindowFactory(MainControlAdapter adapter){
        control = adapter;
        ItemPropertyWindow.init(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        return new ItemPropertyWindow("gem",player,control.getApi().getGemManager(), config.getString("gem-title","all gem"),config);
    }
}
