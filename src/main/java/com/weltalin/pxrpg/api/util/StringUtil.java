package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.api.exception.ParameterException;
import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static text helpers.
 */
public class StringUtil {
    public static final String GROUP_SPLIT = "|";
    public static final String ID_SPLIT = ":";
    public static final String ARG_SPLIT = ",";

    /**
     * Splits on the literal separator, not a regex. Empty parts, leading and trailing ones too,
     * are kept. The returned list is a new mutable list.
     */
    public static List<String> split(String line, String separator) {
        return EmptyLists.copyArrayList(Arrays.asList(line.split(Pattern.quote(separator), -1)));
    }

    /**
     * Joins the parts with ", ".
     */
    public static String toLine(List<String> list) {
        return String.join(", ", list);
    }

    /**
     * Parses the "add" argument into attribute group id → argument → expression. The text is
     * groups split by "|", each "id:argument=expression,argument=expression", for example
     * "basic:damage=10,level=2|add:health=5". Empty groups are skipped. The inner maps are mutable.
     *
     * @throws ParameterException a group has no ":" or an argument has no "="
     */
    public static Map<String, Map<String, String>> analysisMap(String line) throws ParameterException {
        Map<String, Map<String, String>> map = EmptyLists.newHashMap();
        for (String group : split(line, GROUP_SPLIT)) {
            if (group.trim().isEmpty()) {
                continue;
            }
            int index = group.indexOf(ID_SPLIT);
            if (index < 0) {
                throw new ParameterException("Parameter resolution failed, missing group id separator [{0}] -> [{1}] -> [{2}]", line, group, ID_SPLIT);
            }
            ParameterResolver pr = new ParameterResolver(ARG_SPLIT, ParameterResolver.DEFAULT_VALUE_SPLIT);
            pr.parser(group.substring(index + 1));
            map.put(group.substring(0, index).trim(), pr.getParameters());
        }
        return map;
    }
}
