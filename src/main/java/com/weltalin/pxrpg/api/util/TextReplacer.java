/*
 * Fills placeholders in text and evaluates formulas through the shared API, reached via a static
 * MainControlAdapter that has to be set before replace or calculated is called. replace first
 * passes the merged arguments to the ReplaceManager: this replacer's own data plus the args of its
 * appended replacers. It then substitutes each literal key from the merged replaces maps into that
 * output. Subclasses add context objects by overriding getArgs, and appending lets one replacer
 * reuse another's args and literal replaces. calculated, calculatedText and textCalculatedIsTrue
 * build on replace and the API's calculator manager.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.api.PxRpgAPI;

import java.util.List;
import java.util.Map;

public class TextReplacer {
    /**
     * Shared by every instance and subclass; while it is null, replace and calculated throw
     * NullPointerException on their first getApi call.
     */
    protected static MainControlAdapter mainControlAdapter;

    public static void setMainControlAdapter(MainControlAdapter adapter) {
        mainControlAdapter = adapter;
    }

    /**
     * Child replacers; getAllArgs reads only the direct children's getArgs, while getAllReplace
     * recurses through every level.
     */
    private List<TextReplacer> appends;
    /**
     * When true, the single-string replace and the calculation methods log their input and result.
     */
    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    public void putAllData(Map<String, Object> map) {
        data.putAll(map);
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object removeData(String key) {
        return data.remove(key);
    }

    /**
     * Literal key-to-value substitutions applied after the ReplaceManager pass; a null value is
     * written as the text "null".
     */
    private final Map<String, Object> replaces;

    public Map<String, Object> getReplaces() {
        return replaces;
    }

    /**
     * Null clears the map; otherwise the entries are merged in, so keys not in newReplaces stay.
     */
    public void setReplaces(Map<String, Object> newReplaces) {
        if (newReplaces == null) {
            replaces.clear();
            return;
        }
        replaces.putAll(newReplaces);
    }

    /**
     * Children are merged after this replacer's own entries, so a child's value wins on a shared
     * key.
     */
    public Map<String, Object> getAllReplace() {
        Map<String, Object> all = EmptyLists.copyHashMap(replaces);
        for (TextReplacer tr : getAppends()) {
            all.putAll(tr.getAllReplace());
        }
        return all;
    }

    /**
     * A null argument is ignored.
     */
    public void append(TextReplacer tr) {
        if (tr != null) {
            appends.add(tr);
        }
    }

    public List<TextReplacer> getAppends() {
        return appends;
    }

    public TextReplacer setReplace(String key, Object value) {
        replaces.put(key, value);
        return this;
    }

    /**
     * Own args go in last, so they override a child's on the same key; TextReplacerFight relies on
     * this, with its TextReplacerAVData child's entity args added first.
     */
    public Map<String, Object> getAllArgs() {
        Map<String, Object> args = EmptyLists.newHashMap();
        for (TextReplacer textReplacer : appends) {
            args.putAll(textReplacer.getArgs());
        }
        args.putAll(getArgs());
        return args;
    }

    /**
     * Subclasses override this and add their context objects to the map it returns.
     */
    protected Map<String, Object> getArgs() {
        return EmptyLists.copyHashMap(data);
    }

    private final Map<String, Object> data = EmptyLists.newHashMap();

    public TextReplacer() {
        replaces = EmptyLists.newHashMap();
        appends = EmptyLists.newArrayList();
    }

    /**
     * The ReplaceManager sees the original text first, and literal replaces then run over its
     * output in map iteration order; with replaces {"{level}": 5}, "Lv {level}" becomes "Lv 5" if
     * the manager left that token alone.
     */
    public final String replace(String text) {
        Map<String, Object> allArgs = getAllArgs();
        PxRpgAPI mainControl = mainControlAdapter.getApi();
        String loc = mainControl.getReplaceManager().replace(text, allArgs);
        Map<String, Object> allReplace = getAllReplace();
        for (Map.Entry<String, Object> e : allReplace.entrySet()) {
            loc = loc.replace(e.getKey(), e.getValue() == null ? "null" : e.getValue().toString());
        }
        if (isDebug()) {
            mainControl.getLogger().debug("Text fill [{0}] -> [{1}]", "replace", text, loc);
        }
        return loc;
    }

    /**
     * List form of the same two passes, built through replaceList; getAllReplace is rebuilt for
     * every line and nothing is logged.
     */
    public final List<String> replace(List<String> text) {
        List<String> loc = mainControlAdapter.getApi().getReplaceManager().replaceList(text, getAllArgs());
        List<String> newList = EmptyLists.newArrayList();
        for (String string : loc) {
            for (Map.Entry<String, Object> e : getAllReplace().entrySet()) {
                string = string.replace(e.getKey(), e.getValue() == null ? "null" : e.getValue().toString());
            }
            newList.add(string);
        }
        return newList;
    }

    /**
     * Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2, and the long result is then
     * cast to int.
     */
    public final int calculateRound(String text) {
        return (int) Math.round(calculated(text));
    }

    /**
     * 计算公式。
     * 
     * @param text 要填充的公式
     * @return 正确填充之后的公式计算结果
     */
    public final double calculated(String text) {
        final PxRpgAPI api = mainControlAdapter.getApi();
        double value;
        // Text that Double.parseDouble accepts, such as "3.5" or "1e3", skips both replacement and
        // the calculator; anything it rejects, null included, takes the formula path.
        try {
            // 如果是数值则直接转换返回
            value = Double.parseDouble(text);
            if (isDebug()) {
                api.getLogger().debug("Formula [{0}] calculates [{1}]", "formula-value", text, value);
            }
        } catch (Exception e) {
            String loc = replace(text);
            value = api.getCalculatorManager().calculation(loc);
            if (isDebug()) {
                api.getLogger().debug("Formula [{0}] calculates [{1}]", "formula-value", loc, value);
            }
        }
        return value;
    }

    /**
     * Fills placeholders, then hands the text to the calculator's string mode; unlike calculated,
     * there is no shortcut for plain numbers.
     */
    public final String calculatedText(String text) {
        String loc = replace(text);
        PxRpgAPI api = mainControlAdapter.getApi();
        String calculationString = api.getCalculatorManager().calculationString(loc);
        if (isDebug()) {
            api.getLogger().debug("Formula [{0}] calculates text [{1}]", "formula-text", loc, calculationString);
        }
        return calculationString;
    }

    /**
     * Literal true, 1 or 1.0, in any case, returns without touching the API; otherwise the
     * calculated text is checked against the same three values, so a result of "0" or "yes" gives
     * false.
     */
    public final boolean textCalculatedIsTrue(String text) {
        if ("true".equalsIgnoreCase(text) || "1".equalsIgnoreCase(text) || "1.0".equalsIgnoreCase(text)) {
            return true;
        }
        String loc = calculatedText(text);
        return "true".equalsIgnoreCase(loc) || "1".equalsIgnoreCase(loc) || "1.0".equalsIgnoreCase(loc);
    }

}
