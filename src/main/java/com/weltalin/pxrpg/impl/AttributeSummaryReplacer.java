/*
 * Replaces {att.name}, {att.name.value} and {att.name.sign} style placeholders with numbers rolled
 * from an AttributeSummary in the context map, at the level given under the Level key or 0 if that
 * key is missing. For each distinct placeholder it reads four totals for the named attribute,
 * rolls a value and a sign between their bounds through the util, and writes the value, the sign,
 * or both combined. replaceList runs replace on every string once the summary is present.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.replace.Replace;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AttributeSummaryReplacer extends AbstractReplace implements Replace {
    private static final String matchPattern = "(?:.*?)\\{att\\.([^{}]+)}(?:.*?)";
    /**
     * Group 2 is the optional suffix; when it is absent the code expects null there and uses the
     * combined form.
     */
    private static final String extractPattern = "\\{att\\.([^\\.\\{\\}]+)(?:\\.(value|sign|s|v))?\\}";
    public static final String attributeSummaryKey = "AttributeSummary";
    public static final String levelKey = "Level";

    private final MainControlAdapter mainControl;

    public AttributeSummaryReplacer(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        if (hasValueOfType(map, attributeSummaryKey, AttributeSummary.class)) {
            return s.matches(matchPattern);
        }
        return false;
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        AttributeSummary attributeSummary = (AttributeSummary) map.get(attributeSummaryKey);
        String playerLevel = "0";
        if (map.containsKey(levelKey)) {
            // The level is read via toString and parsed with Integer.parseInt inside the loop, so
            // a non-numeric entry throws NumberFormatException out of replace.
            playerLevel = map.get(levelKey).toString();
        }
        Map<Integer, List<String>> groups = mainControl.getApi().getUtil().regexFromGroup(s, extractPattern, 0, 1, 2);
        List<String> allList = groups.get(0);
        List<String> attList = groups.get(1);
        List<String> typeList = groups.get(2);
        List<String> old = EmptyLists.newArrayList();
        for (int i = 0; i < attList.size(); i++) {
            String all = allList.get(i);
            if (old.contains(all)) continue;
            String att = attList.get(i);
            String type = typeList.get(i);
            int level = Integer.parseInt(playerLevel);
            double valueD = 0;
            // The four calls cover both settings of each boolean flag, giving value bounds min and
            // max and sign bounds minSign and maxSign.
            double min = attributeSummary.getAttributeTotal(att, false, true, level);
            double max = attributeSummary.getAttributeTotal(att, false, false, level);
            double minSign = attributeSummary.getAttributeTotal(att, true, true, level);
            double maxSign = attributeSummary.getAttributeTotal(att, true, false, level);
            double randomValue = mainControl.getApi().getUtil().nextDouble(min, max);
            double randomSign = mainControl.getApi().getUtil().nextDouble(minSign, maxSign);
            if (type == null) {
                // The sign acts as a fractional bonus: a value roll of 10 with a sign roll of 0.2
                // gives 10*(1+0.2)=12.0.
                valueD = randomValue * (1 + randomSign);
            } else if (type.equals("v") || type.equals("value")) {
                valueD = randomValue;
            }else if(type.equals("s") || type.equals("sign")){
                valueD= randomSign;
            }
            s = s.replace(all, Double.toString(valueD));
            old.add(all);
        }
        return s;
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        if (!hasValueOfType(map, attributeSummaryKey, AttributeSummary.class)) return list;
        List<String> newList = EmptyLists.newArrayList();
        for (String string : list)
            newList.add(replace(string, map));
        return newList;
    }

    @Override
    public String getType() {
        return "BasicFormula";
    }
}
