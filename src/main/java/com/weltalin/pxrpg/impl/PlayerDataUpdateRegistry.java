/*
 * Keeps handlers that refresh player data, keyed by formula type. update gets the player's data
 * and walks the single-formula keys of the main class. For each key with a registered handler, it
 * passes the class's formula for that key, or the handler's default formula, to the handler.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataUpdate;
import com.weltalin.pxrpg.api.player.PlayerDataUpdateManager;

public class PlayerDataUpdateRegistry extends AbstractRegister<PlayerDataUpdate> implements PlayerDataUpdateManager {
    private final MainControlAdapter adapter;

    public PlayerDataUpdateRegistry(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
    }

    @Override
    public String getType() {
        return "PlayerDataUpdateManager";
    }

    @Override
    public void update(AdapterPlayer player) {
        PlayerData pd = adapter.getApi().getPlayerDataManager().getPlayerData(player);
        // Players with no loaded data are skipped silently.
        if (pd == null) {
            return;
        }
        Classes classes = pd.getMainClass().getClasses();
        for (String type : classes.getSingleFormulaKeySet()) {
            // Formula keys without a registered handler are ignored.
            if (isRegistered(type)) {
                PlayerDataUpdate pdu = getRegister(type);
                // Each handler is isolated, so one failing type is logged and the remaining types
                // still update.
                try {
                    //notification
                    pdu.update(pd, classes.getSingleFormula(type, pdu.defaultFormula()));
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.getApi().getLogger().debug("Data type [{0}] produced an error while refreshing, Please check!", "devel", type);
                }
            }
        }
    }
}
