/*
 * Manages PlayerData for online players: bulk load, save and remove, per-player lookup, and reload
 * through Reload.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import java.util.UUID;

public interface PlayerDataManager extends Reload {
    void loadAllOnlinePlayer();

    void removeAllOnlinePlayer();

    void saveAllOnlinePlayer();

    PlayerData getPlayerData(AdapterPlayer player);

    PlayerData removePlayer(UUID uuid);

    /**
     * Reports per player whether loading is over.
     */
    boolean isLoadOver(AdapterPlayer player);

    /**
     * save is addressed by UUID, while load takes the adapted player.
     */
    boolean save(final UUID uuid);

    boolean load(AdapterPlayer player);

}
