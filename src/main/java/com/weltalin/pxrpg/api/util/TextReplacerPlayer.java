/*
 * Gives formulas the player as AdapterPlayer. Once that player's data has finished loading, it
 * also adds the data as AttributeSummary, plus its Level.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;

import java.util.Map;

public class TextReplacerPlayer extends TextReplacer {
    private AdapterPlayer player;

    public TextReplacerPlayer(AdapterPlayer player) {
        Checks.requireNonNull(player, "player");
        this.player = player;
    }

    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> d = EmptyLists.copyHashMap(super.getArgs());
        d.put("AdapterPlayer", this.player);
        d.put("AdapterPlayer", this.player);
        // Looked up on every getArgs call, so the values follow the current player data; without
        // data, or before loading finishes, only AdapterPlayer is added.
        PlayerDataManager pdm = mainControlAdapter.getApi().getPlayerDataManager();
        PlayerData pd = pdm.getPlayerData(player);
        if (pd != null && pdm.isLoadOver(player)) {
            d.put("AttributeSummary", pd);
            d.put("Level", pd.getLevel());
        }
        return d;
    }
}
