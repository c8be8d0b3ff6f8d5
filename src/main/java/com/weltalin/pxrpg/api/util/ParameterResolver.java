/*
 * Parses a line such as "a=1;b=2" into key/value pairs and stores them in two maps. In parameters,
 * replaceAllArg and calculationAllArgText can rewrite values in place through a TextReplacer.
 * oldParameters keeps the values as parsed or as set by putParameter. parser has to run before
 * either rewrite, or there is nothing to rewrite. The last successfully parsed line is kept, and
 * it alone decides equals and hashCode.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.exception.ParameterException;

import java.util.List;
import java.util.Map;

public class ParameterResolver {
    public static final String DEFAULT_GROUP_SPLIT = ";";
    public static final String DEFAULT_VALUE_SPLIT = "=";
    protected final String groupSplit;
    protected final String valueSplit;
    /**
     * Working values; the two rewrite methods overwrite these in place.
     */
    private final Map<String, String> parameters;
    /**
     * Values as parsed or put; the rewrite methods never touch this map, so getOldArg still
     * returns the text from before any filling or calculation.
     */
    private final Map<String, String> oldParameters;
    /**
     * Last line fully parsed; null until parser completes once, and clear does not reset it.
     */
    private String oldLine;

    /**
     * Only oldLine is used, matching equals, so two resolvers that parsed the same line stay equal
     * even if their maps have since diverged; with no line parsed the result is 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((oldLine == null) ? 0 : oldLine.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ParameterResolver other = (ParameterResolver) obj;
        if (oldLine == null) {
            return other.oldLine == null;
        } else
            return oldLine.equals(other.oldLine);
    }

    /**
     * Returns the live map, so entries added through it skip oldParameters.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Writes the same value into both maps; returns the previous working value, or null if the key
     * was absent.
     */
    public String putParameter(String key, String value) {
        oldParameters.put(key, value);
        return parameters.put(key, value);
    }

    public String removeParameter(Object key) {
        oldParameters.remove(key);
        return parameters.remove(key);
    }

    /**
     * Also the live map, not a snapshot.
     */
    public Map<String, String> getOldParameters() {
        return oldParameters;
    }

    @Override
    public String toString() {
        return "ParameterResolver [parameters=" + parameters + "]";
    }

    /**
     * 构造参数解析器，并使用指定的分割符。
     */
    public ParameterResolver(String groupSplit, String valueSplit) {
        Checks.requireNonNull(groupSplit, "parameter group split");
        Checks.requireNonNull(valueSplit, "parameter value split");
        this.groupSplit = groupSplit;
        this.valueSplit = valueSplit;
        parameters = EmptyLists.newHashMap();
        oldParameters = EmptyLists.newHashMap();
    }

    public ParameterResolver() {
        this(DEFAULT_GROUP_SPLIT, DEFAULT_VALUE_SPLIT);
    }

    /**
     * 清空储存的参数。
     */
    public void clear() {
        // oldLine survives clear, so equals and hashCode still reflect the last parsed line.
        parameters.clear();
        oldParameters.clear();
    }

    public boolean hasOldArg(String arg) {
        return oldParameters.containsKey(arg);
    }

    public String getOldArg(String arg) {
        return oldParameters.get(arg);
    }

    public boolean has(String arg) {
        return getParameters().containsKey(arg);
    }

    /**
     * Same lookup as getParameter; after a rewrite this returns the filled or calculated value,
     * not the parsed one.
     */
    public String get(String arg) {
        return getParameters().get(arg);
    }

    /**
     * 解析字符串，按分割符拆分出键值对并存入参数映射。
     * 
     * @param line 要解析的字符串
     * @throws ParameterException 解析失败
     */
    public void parser(String line) throws ParameterException {
        Checks.requireNonNull(line, "line");
        // Pairs are cut on groupSplit; any empty piece the split yields is skipped below instead
        // of being rejected.
        List<String> split1 = StringUtil.split(line, groupSplit);
        for (String keyValue : split1) {
            if (keyValue.length() == 0) {
                continue;
            }
            List<String> split2 = StringUtil.split(keyValue, valueSplit);
            // A non-empty piece needs at least one valueSplit, or the parse stops with
            // ParameterException; pairs stored from earlier pieces remain in both maps and oldLine
            // is left unchanged.
            if (split2.size() <= 1) {
                throw new ParameterException("Parameter resolution failed, missing parameter value separator [{0}] -> [{1}] -> [{2}]", line, keyValue, valueSplit);
            }
            String key = split2.get(0);
            // Everything after the key piece is joined back with valueSplit, so pieces [k, x, y]
            // give the value "x=y" with the default separator; only the key is trimmed, the value
            // keeps its spaces.
            String value = listToLine(split2, valueSplit, 1);
            // A repeated key overwrites the earlier value, so the last occurrence in the line
            // wins.
            parameters.put(key.trim(), value);
            oldParameters.put(key.trim(), value);
        }
        oldLine = line;
    }

    public String getOldLine() {
        return oldLine;
    }

    /**
     * Replaces each working value with tr.calculatedText of it; keys and oldParameters stay as
     * they were.
     */
    public void calculationAllArgText(TextReplacer tr) {
        for (String key : parameters.keySet()) {
            String string = parameters.get(key);
            parameters.put(key, tr.calculatedText(string));
        }
    }

    /**
     * Same pass using tr.replace, which only fills placeholders and does not run the calculator.
     */
    public void replaceAllArg(TextReplacer tr) {
        for (String key : parameters.keySet()) {
            String string = parameters.get(key);
            parameters.put(key, tr.replace(string));
        }
    }

    /**
     * Joins items from index start onward, with splitString between them but not before the first;
     * for ["a", "b", "c"], "=" and start 1 this gives "b=c", and a start at or past the end gives
     * "".
     */
    private static String listToLine(List<String> list, String splitString, int start) {
        StringBuffer sb = new StringBuffer();
        for (int i = start; i < list.size(); i++) {
            if (i != start) {
                sb.append(splitString);
            }
            String item = list.get(i);
            sb.append(item);
        }
        return sb.toString();
    }
}
