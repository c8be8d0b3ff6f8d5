/*
 * Fills {a_data.x}, {a_d.x}, {v_data.x} and {v_d.x} placeholders with live values from the
 * attacker or victim entity stored in the context map under AttackerEntity and VictimEntity.
 * canReplace requires both map entries and a whole-string regex test. replace then extracts every
 * placeholder with a second pattern, picks the entity by prefix, reads the field according to the
 * entity's adapter type, and substitutes its text form. replaceList applies the same check to each
 * string and returns the input list unchanged when either entity is absent.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AttackerVictimDataReplacer extends AbstractReplace implements Replace {
    /**
     * The lazy wrappers let String.matches, which must match the entire string, find a placeholder
     * anywhere in it; the field part here may contain dots, unlike extractPattern.
     */
    private static final String matchPattern = "(?:.*?)\\{(a_data|v_data|a_d|v_d)\\.([^{}]+)}(?:.*?)";
    /**
     * Fields exclude dots, so a placeholder such as {a_d.x.y} passes canReplace but yields no
     * extraction and stays in the text.
     */
    private static final String extractPattern = "\\{(a_data|v_data|a_d|v_d)\\.([^\\.\\{\\}]+)\\}";
    public static final String attackerKey = "AttackerEntity";
    public static final String victimKey = "VictimEntity";
    private final MainControlAdapter mainControl;

    public AttackerVictimDataReplacer(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        if (hasValueOfType(map, attackerKey, AdapterEntity.class) && hasValueOfType(map, victimKey, AdapterEntity.class)) {
            return s.matches(matchPattern);
        }
        return false;
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        AdapterEntity attackerE = (AdapterEntity) map.get(attackerKey);
        AdapterEntity victimE = (AdapterEntity) map.get(victimKey);
        // Group 0 is the whole placeholder, group 1 the prefix and group 2 the field; the three
        // lists are read by the same index i.
        Map<Integer, List<String>> groups = mainControl.getApi().getUtil().regexFromGroup(s, extractPattern, 0, 1, 2);
        List<String> allList = groups.get(0);
        List<String> avList = groups.get(1);
        List<String> types = groups.get(2);
        List<String> old = EmptyLists.newArrayList();
        for (int i = 0; i < avList.size(); i++) {
            String all = allList.get(i);
            // String.replace swaps every occurrence at once, so a repeated placeholder is handled
            // on its first hit and later ones are skipped.
            if (old.contains(all)) continue;
            String av = avList.get(i);
            String type = types.get(i);
            AdapterEntity loc = null;
            if (av.equals("a_data") || av.equals("a_d")) loc = attackerE;
            else if (av.equals("v_data") || av.equals("v_d")) loc = victimE;
            // Fields not listed below, or not supported by the entity's type, keep this empty
            // string and so erase the placeholder; for example {v_d.mana} on a mob becomes "".
            String vStr = "";
            switch (type) {
                // Uses the entity name, or the entity type when the name is null.
                case "name" -> vStr = loc == null ? null : loc.getName() == null ? loc == null ? null : loc.getEntityType() : loc.getName();
                case "level" -> {
                    if (loc instanceof AdapterPlayer) {
                        AdapterPlayer locPlayer = (AdapterPlayer) loc;
                        vStr = Integer.toString(locPlayer.getLevel());
                    } else if (loc instanceof AdapterMob) {
                        AdapterMob locMob = (AdapterMob) loc;
                        vStr = Integer.toString(locMob.getLevel());
                    }
                }
                case "health" -> {
                    if (loc instanceof AdapterLivingEntity) {
                        AdapterLivingEntity locLiving = (AdapterLivingEntity) loc;
                        // Double.toString keeps the decimal, so 20 health renders as "20.0".
                        vStr = Double.toString(locLiving.getHealth());
                    }
                }
                case "maxhealth" -> {
                    if (loc instanceof AdapterLivingEntity) {
                        AdapterLivingEntity locLiving = (AdapterLivingEntity) loc;
                        vStr = Double.toString(locLiving.getMaxHealth());
                    }
                }
                case "mana" -> {
                    if (loc instanceof AdapterPlayer) {
                        AdapterPlayer locPlayer = (AdapterPlayer) loc;
                        vStr = Double.toString(locPlayer.getMana());
                    }
                }
                case "maxmana" -> {
                    if (loc instanceof AdapterPlayer) {
                        AdapterPlayer locPlayer = (AdapterPlayer) loc;
                        vStr = Double.toString(locPlayer.getMaxMana());
                    }
                }
            }

            s = s.replace(all, vStr);
            old.add(all);
        }
        return s;
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        if (hasValueOfType(map, attackerKey, AdapterEntity.class) && hasValueOfType(map, victimKey, AdapterEntity.class)) {
            // Builds a new list; strings that fail canReplace are copied through unchanged.
            List<String> newList = EmptyLists.newArrayList();
            for (String string : list) {
                if (canReplace(string, map))
                    newList.add(replace(string, map));
                else
                    newList.add(string);
            }
            return newList;
        }
        return list;
    }

    @Override
    public String getType() {
        return "AVData";
    }
}
