/*
 * Declares a player's suit state on top of AttributeSummary: suits are looked up by string key,
 * each with an int amount, and slot lists are grouped per key.
 */
package com.weltalin.pxrpg.api.item.equip.suit;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PlayerSuit extends AttributeSummary {
    void refresh();
    boolean haveSuit(String key);
    Suit getSuit(String key);
    Set<String> getAllSuitKeys();
    int getSuitAmount(String key);
    Map<String, List<Integer>> getSuitSlots();
    AdapterPlayer getPlayer();
    PlayerData getPlayerData();
}
