/*
 * Fills {player.*} placeholders with a player's name, UUID and health and with main-class data
 * from PlayerData. The player may be given as a Bukkit Player or as an AdapterPlayer, and replace
 * converts it to the other form with the Bukkit adapter. replaceList runs each line through
 * replace once the data map holds either form.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerReplace extends AbstractReplace implements Replace {
    private static final String playerPattern = "(?:.*?)\\{player\\.([^{}]+)}(?:.*?)";
    public static final String playerKey = "Player";
    public static final String adapterPlayerKey = "AdapterPlayer";
    private final MainControlAdapter mainControlAdapter;

    public PlayerReplace(final MainControlAdapter mainControlAdapter) {
        this.mainControlAdapter = mainControlAdapter;
    }

    @Override
    public String getType() {
        return "PxRpgPlayer";
    }

    @Override
    public boolean canReplace(final String text, final Map<String, Object> data) {
        // One of the two player keys with a value of the right type is enough; the text must also
        // match the whole-string pattern, which does not cross line breaks.
        if (!(hasValueOfType(data, playerKey, Player.class) || hasValueOfType(data, adapterPlayerKey, AdapterPlayer.class))) {
            return false;
        }
        return text.matches(playerPattern);
    }

    @Override
    public String replace(String text, final Map<String, Object> data) {
        Player bukkitPlayer = null;
        AdapterPlayer player = null;
        // The Bukkit Player key is checked first, so when both are present the AdapterPlayer entry
        // is ignored.
        if (hasValueOfType(data, playerKey, Player.class)) {
            bukkitPlayer = (Player) data.get(playerKey);
            player = mainControlAdapter.getBukkitApi().toPxRpgPlayer(bukkitPlayer);
        } else if (hasValueOfType(data, adapterPlayerKey, AdapterPlayer.class)) {
            player = (AdapterPlayer) data.get(adapterPlayerKey);
            bukkitPlayer = mainControlAdapter.getBukkitApi().toBukkitPlayer(player);
        }
        // Without player data the class fields fall back to the defaults below: an empty class
        // name and "0" for every number.
        PlayerData pd = player != null ? player.getPlayerData() : null;

        String currentClass = "";
        String exp = "0";
        String upExp = "0";
        String maxLevel = "0";
        String mana = "0";
        String maxMana = "0";
        String mainClassLevel = "0";

        if (pd != null) {
            mainClassLevel = Integer.toString(pd.getMainClass().getLevel());
            currentClass = pd.getMainClass().getClasses().getDisplay();
            exp = Double.toString(pd.getExp());
            upExp = Double.toString(pd.getUpExp());
            maxLevel = Integer.toString(pd.getMainClass().getClasses().getMaxLevel());
            mana = Double.toString(pd.getMainClass().getMana());
            maxMana = Double.toString(pd.getMainClass().getMaxMana());
        }

        // Name, UUID and health always come from the Bukkit player; {player.level} and
        // {player.current.level} both print the main class level.
        text = text
                .replace("{player.name}", bukkitPlayer.getName())
                .replace("{player.uuid}", bukkitPlayer.getUniqueId().toString())
                .replace("{player.level}", mainClassLevel) // replace with current level also
                .replace("{player.health}", Double.toString(bukkitPlayer.getHealth()))
                .replace("{player.maxhealth}", Double.toString(bukkitPlayer.getMaxHealth()))
                .replace("{player.current.level}", mainClassLevel)
                .replace("{player.current.class}", currentClass)
                .replace("{player.current.exp}", exp)
                .replace("{player.current.uplevelexp}", upExp)
                .replace("{player.current.mana}", mana)
                .replace("{player.current.maxmana}", maxMana)
                .replace("{player.current.maxlevel}", maxLevel);

        return text;
    }

    @Override
    public List<String> replaceList(final List<String> list, final Map<String, Object> data) {
        // Unlike canReplace, this does not test the pattern, so every line passes through replace
        // once a player is present.
        if (!(hasValueOfType(data, playerKey, Player.class) || hasValueOfType(data, adapterPlayerKey, AdapterPlayer.class))) {
            return list;
        }
        final List<String> newList = EmptyLists.newArrayList();
        for (final String string : list) {
            newList.add(replace(string, data));
        }
        return newList;
    }
}
