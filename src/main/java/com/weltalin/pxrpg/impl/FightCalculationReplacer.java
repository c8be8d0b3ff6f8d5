/*
 * Resolves {a.x}, {v.x}, {attacker.x} and {victim.x} placeholders, with an optional .value/.v or
 * .sign/.s suffix, to numbers rolled from the attacker's or victim's AttributeSummary at that
 * side's level. Both summaries must be in the context map before canReplace and replaceList act.
 * Levels come from AttackerLevel and VictimLevel and default to 0. Each distinct placeholder rolls
 * its own value and sign through the util, so two different placeholders for the same attribute
 * can produce different numbers.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FightCalculationReplacer extends AbstractReplace implements Replace {
    private static final String matchPattern = "(?:.*?)\\{(a|v|attacker|victim)\\.([^{}]+)}(?:.*?)";
    /**
     * The lazy field group stops before a trailing .value, .v, .sign or .s, which lands in group
     * 3; field names cannot contain dots.
     */
    private static final String extractPattern = "\\{(a|v|attacker|victim)\\.([^.\\{\\}]+?)(?:\\.(value|sign|s|v))?\\}";
    public static final String attackerKey = "Attacker";
    public static final String attackerLevelKey = "AttackerLevel";
    public static final String victimKey = "Victim";
    public static final String victimLevelKey = "VictimLevel";

    private final MainControlAdapter mainControl;

    public FightCalculationReplacer(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        if (hasValueOfType(map, attackerKey, AttributeSummary.class) && hasValueOfType(map, victimKey, AttributeSummary.class)) {
            return s.matches(matchPattern);
        }
        return false;
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        AttributeSummary attacker = (AttributeSummary) map.get(attackerKey);
        AttributeSummary victim = (AttributeSummary) map.get(victimKey);
        int attackerLevel = 0;
        int victimLevel = 0;
        if (map.containsKey(attackerLevelKey)) {
            try {
                // A level that fails to parse prints the stack trace and keeps 0 rather than
                // aborting the replacement.
                attackerLevel = Integer.parseInt(map.get(attackerLevelKey).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (map.containsKey(victimLevelKey)) {
            try {
                victimLevel = Integer.parseInt(map.get(victimLevelKey).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PxRpgAPI api = mainControl.getApi();
        Map<Integer, List<String>> groups = api.getUtil().regexFromGroup(s, extractPattern, 0, 1, 2, 3);
        List<String> allList = groups.get(0);
        List<String> avList = groups.get(1);
        List<String> attList = groups.get(2);
        List<String> valueList = groups.get(3);
        List<String> old = EmptyLists.newArrayList();
        for (int i = 0; i < avList.size(); i++) {
            String all = allList.get(i);
            // String.replace already swapped every copy of this placeholder, so repeats are
            // skipped.
            if (old.contains(all)) continue;
            String av = avList.get(i);
            String att = attList.get(i);
            String value = valueList.get(i);
            int level = 0;
            AttributeSummary loc = null;
            // extractPattern admits only these four prefixes, so one of the branches sets loc.
            if ("a".equals(av) || "attacker".equals(av)) {
                loc = attacker;
                level = attackerLevel;
            } else if ("v".equals(av) || "victim".equals(av)) {
                loc = victim;
                level = victimLevel;
            }
            double valueD = 0;
            // Four totals for the same attribute and level: value bounds with the first flag
            // false, sign bounds with it true.
            double min = loc.getAttributeTotal(att, false, true, level);
            double max = loc.getAttributeTotal(att, false, false, level);
            double minSign = loc.getAttributeTotal(att, true, true, level);
            double maxSign = loc.getAttributeTotal(att, true, false, level);
            double randomValue = api.getUtil().nextDouble(min, max);
            double randomSign = api.getUtil().nextDouble(minSign, maxSign);

            if (value == null) {
                // Without a suffix the sign scales the value: a value of 8 and a sign of 0.5 give
                // 8*1.5=12.0.
                valueD = randomValue * (1 + randomSign);
            } else if ("v".equals(value) || "value".equals(value)) {
                valueD = randomValue;
            } else if ("s".equals(value) || "sign".equals(value)) {
                valueD = randomSign;
            }
            // Double.toString writes the result in its decimal form, for example 12.0.
            s = s.replace(all, Double.toString(valueD));
            old.add(all);
        }
        return s;
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        if (hasValueOfType(map, attackerKey, AttributeSummary.class) && hasValueOfType(map, victimKey, AttributeSummary.class)) {
            List<String> newList = EmptyLists.newArrayList();
            // Strings without a placeholder are copied through unchanged; the input list is
            // returned as is when either summary is missing.
            for (String string : list)
                if (canReplace(string, map))
                    newList.add(replace(string, map));
                else
                    newList.add(string);
            return newList;
        }
        return list;
    }

    @Override
    public String getType() {
        return "FightCalculation";
    }
}
