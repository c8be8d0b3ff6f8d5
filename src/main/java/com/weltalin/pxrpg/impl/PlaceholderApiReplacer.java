/*
 * Expands PlaceholderAPI placeholders for the player in the context map, taken first from the
 * Player key as a Bukkit Player and otherwise from the AdapterPlayer key. canReplace returns true
 * only while the PlaceholderAPI plugin is enabled and the text contains placeholders.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderApiReplacer extends AbstractReplace implements Replace {

    public static final String playerKey = "Player";
    public static final String adapterPlayerKey = "AdapterPlayer";

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
            return false;
        return PlaceholderAPI.containsPlaceholders(s);
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        Player player = null;
        // When neither key holds a matching value, player stays null and is still passed to
        // setPlaceholders.
        if (hasValueOfType(map, playerKey, Player.class))
            player = (Player) map.get(playerKey);
        else if (hasValueOfType(map, adapterPlayerKey, AdapterPlayer.class))
            player = ApiProvider.getBukkitApi().toBukkitPlayer((AdapterPlayer) map.get(adapterPlayerKey));
        s = PlaceholderAPI.setPlaceholders(player, s);
        return s;
    }

    @Override
    public String getType() {
        return "PlaceholderAPI";
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        Player player = null;
        if (hasValueOfType(map, playerKey, Player.class))
            player = (Player) map.get(playerKey);
        else if (hasValueOfType(map, adapterPlayerKey, AdapterPlayer.class))
            player = (Player) ((AdapterPlayer) map.get(adapterPlayerKey)).getObject();
        // The list goes through EmptyLists.copyVector before expansion, and the returned list
        // replaces the parameter.
        list = PlaceholderAPI.setPlaceholders(player, EmptyLists.copyVector(list));
        return list;
    }
}
