/*
 * Fills fight-text placeholders of the form {skillapi.side.kind.id} with SkillAPI values from the
 * attacker's or victim's player data. The side is a/attacker or v/victim, and the kind is
 * slv/skilllevel for a skill level or att/attribute for an attribute. canReplace and replaceList
 * need at least one pxrpg PlayerData under the Attacker or Victim key. Every placeholder whose
 * value cannot be found becomes "0".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.replace.Replace;
import com.sucy.skill.SkillAPI;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class SkillApiFightReplace extends AbstractReplace implements Replace {
    /**
     * Used with String.matches, which needs the whole string to match, so the lazy prefix and
     * suffix let the placeholder sit anywhere in the text.
     */
    private static final String PLACEHOLDER_PATTERN = "(?:.*?)\\{skillapi\\.(a|v|attacker|victim)\\.([^\\{\\}]*?)\\.([^\\{\\}]*?)\\}(?:.*?)";
    /**
     * Groups 1 to 3 capture side, kind and id; "{skillapi.a.slv.fireball}" gives "a", "slv" and
     * "fireball".
     */
    private static final String PLACEHOLDER_SPLIT_PATTERN = "\\{skillapi\\.(a|v|attacker|victim)\\.([^\\{\\}]+)\\.([^\\{\\}]+)\\}";
    public static final String ATTACKER_KEY = "Attacker";
    public static final String VICTIM_KEY = "Victim";
    private final MainControlAdapter mainControl;

    public SkillApiFightReplace(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @Override
    public boolean canReplace(String target, Map<String, Object> data) {
        // Both keys are checked, so text is replaceable when either the attacker or the victim is
        // a pxrpg player.
        if (!hasValueOfType(data, ATTACKER_KEY, PlayerData.class) && !hasValueOfType(data, VICTIM_KEY, PlayerData.class)) {
            return false;
        } else {
            return target.matches(PLACEHOLDER_PATTERN);
        }
    }

    @Override
    public String replace(String target, Map<String, Object> data) {
        Object attacker = data.get(ATTACKER_KEY);
        Object victim = data.get(VICTIM_KEY);
        com.sucy.skill.api.player.PlayerData apd = null;
        com.sucy.skill.api.player.PlayerData vpd = null;
        if (attacker instanceof PlayerData) {
            Player bukkitPlayer = mainControl.getBukkitApi().toBukkitPlayer(((PlayerData) attacker).getPlayer());
            apd = SkillAPI.getPlayerData(bukkitPlayer);
        }
        if (victim instanceof PlayerData) {
            Player bukkitPlayer = mainControl.getBukkitApi().toBukkitPlayer(((PlayerData) victim).getPlayer());
            vpd = SkillAPI.getPlayerData(bukkitPlayer);
        }
        // The four lists are read in parallel by index: entry 0 holds each whole placeholder and
        // entries 1 to 3 hold its captured groups.
        Map<Integer, List<String>> map = mainControl.getApi().getUtil().regexFromGroup(target, PLACEHOLDER_SPLIT_PATTERN, 0, 1, 2, 3);
        List<String> allList = map.get(0);
        List<String> avList = map.get(1);
        List<String> typeList = map.get(2);
        List<String> idList = map.get(3);
        // String.replace swaps every occurrence of a placeholder at once, so texts recorded here
        // are skipped when they appear again.
        List<String> old = EmptyLists.newArrayList();
        for (int i = 0; i < avList.size(); i++) {
            String all = allList.get(i);
            if (!old.contains(all)) {
                old.add(all);
                String av = avList.get(i);
                String type = typeList.get(i);
                String id = idList.get(i);
                // Default used when the player data is missing, the skill or attribute is absent,
                // or the kind is neither form.
                String replace = "0";
                com.sucy.skill.api.player.PlayerData pd;
                if (av.equalsIgnoreCase("a") || av.equalsIgnoreCase("attacker")) {
                    pd = apd;
                } else if (av.equalsIgnoreCase("v") || av.equalsIgnoreCase("victim")) {
                    pd = vpd;
                } else {
                    target = target.replace(all, replace);
                    continue;
                }
                // Kinds are compared ignoring case, so "SLV" and "SkillLevel" also select the
                // skill level.
                if (type.equalsIgnoreCase("slv") || type.equalsIgnoreCase("skilllevel")) {
                    if (pd != null && id != null && pd.hasSkill(id)) {
                        replace = Integer.toString(pd.getSkillLevel(id));
                    }
                } else if (type.equalsIgnoreCase("att") || type.equalsIgnoreCase("attribute")) {
                    if (pd != null && id != null && pd.hasAttribute(id)) {
                        replace = Integer.toString(pd.getAttribute(id));
                    }
                }
                target = target.replace(all, replace);
            }
        }
        return target;
    }

    @Override
    public List<String> replaceList(List<String> target, Map<String, Object> data) {
        if (!hasValueOfType(data, ATTACKER_KEY, PlayerData.class) && !hasValueOfType(data, VICTIM_KEY, PlayerData.class)) {
            return target;
        }
        List<String> newList = EmptyLists.newArrayList();
        for (String string : target) {
            String replace = replace(string, data);
            newList.add(replace);
        }
        return newList;
    }

    @Override
    public String getType() {
        return "SkillAPIFight";
    }
}
