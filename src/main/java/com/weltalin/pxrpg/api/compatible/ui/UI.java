/*
 * Extends API with per-player display state. Implementations react to plugin enable and unload and
 * to players joining and quitting. They track whether each player currently sees the display
 * through isDisplay and setDisplay, and use initialize and unloadPlayer for the per-player work.
 */
package com.weltalin.pxrpg.api.compatible.ui;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.API;

public interface UI extends API {
    @Override
    public void onEnable();
    public void onUnload();
    @Override
    public void playerJoinGame(AdapterPlayer player);
    @Override
    public void playerQuitGame(AdapterPlayer player);

    public boolean isDisplay(AdapterPlayer player);
    public void setDisplay(AdapterPlayer player,boolean display);
    public void initialize(AdapterPlayer player);
    public void unloadPlayer(AdapterPlayer player);
}
