/*
 * Keeps a per-player on/off display toggle keyed by UUID for the UIs that extend this class.
 * Joining turns the toggle on and quitting forgets it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ui.UI;

import java.util.Map;
import java.util.UUID;

public abstract class AbstractDisplayUI implements UI {
    private final Map<UUID, Boolean> displayStates = EmptyLists.newHashMap();
    @Override
    public boolean isDisplay(AdapterPlayer player) {
        // A player with no entry is recorded as shown first, so the get below never returns null
        // and unknown players default to visible.
        if(!displayStates.containsKey(player.getUUID())){
            setDisplay(player,true);
        }
        return displayStates.get(player.getUUID());
    }

    @Override
    public void setDisplay(AdapterPlayer player, boolean display) {
        displayStates.put(player.getUUID(),display);
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {
        setDisplay(player,true);
    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {
        displayStates.remove(player.getUUID());
    }
}
