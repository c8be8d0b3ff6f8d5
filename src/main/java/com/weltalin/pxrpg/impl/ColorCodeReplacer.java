/*
 * Converts '&' colour codes into Minecraft's section-sign codes with Bukkit's ChatColor.
 * canReplace only checks for an '&', while replaceList converts every string without consulting
 * it; translateAlternateColorCodes changes only an '&' that is followed by a valid code character.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

public class ColorCodeReplacer extends AbstractReplace implements Replace {

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        return s.contains("&");
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    @Override
    public String getType() {
        return "ResetColor";
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        List<String> newList = EmptyLists.newArrayList();
        for (String string : list)
            newList.add(replace(string, map));
        return newList;
    }
}
