/*
 * Builds a SuitWindow from the config and the player's loaded data. The constructor passes the
 * shared adapter to SuitWindow's static setter. createWindow returns null instead of a window when
 * the player has no data.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.player.PlayerData;

public class AchievementWindowFactory extends AbstractWindowFactory{
    private final MainControlAdapter control;

    public AchievementWindowFactory(MainControlAdapter adapter){
        control = adapter;
        SuitWindow.setAdapter(adapter);
    }

    @Override
    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player) {
        PlayerData pd = control.getApi().getPlayerDataManager().getPlayerData(player);
        if(pd==null){
            return null;
        }
        return new SuitWindow(config,pd);
    }
}
