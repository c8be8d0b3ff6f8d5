/*
 * Fills {item.*} placeholders in text from the ItemInter stored in the data map under the
 * ItemInter key. canReplace requires that value and an item tag in the text. replace then
 * substitutes the fixed fields, the add points, the item's own config values and the template's
 * config values, in that order. replaceList expands {item.introduce} into the item's introduction
 * lines and sends every other line through replace. Template config values come from a
 * TemplateItem in the data map when one is there, otherwise from the item template manager.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.template.TemplateEquip;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.template.TemplateItemManager;

import java.util.List;
import java.util.Map;

public class ItemBasicReplace extends AbstractReplace implements Replace {

    public static final String itemInterKey = "ItemInter";
    public static final String itemTemplateKey = "ItemTemplate";
    private final MainControlAdapter mainControlAdapter;
    private final static String addPattern = "\\{item\\.add\\.([^\\{\\}]+)\\}";
    private static final String configItemPattern = "\\{item\\.config\\.item\\.([^\\{\\}]+)\\}";
    private static final String configTemplatePattern = "\\{item\\.config\\.template\\.([^\\{\\}]+)\\}";
    /**
     * Used with String.matches, so the whole text must match; the lazy wildcards let anything
     * stand around the tag, but the dot does not cross line breaks.
     */
    private static final String anyItemPattern = "(?:.*?)\\{item\\.([^{}]+)}(?:.*?)";

    public ItemBasicReplace(final MainControlAdapter mainControlAdapter) {
        this.mainControlAdapter = mainControlAdapter;
    }

    @Override
    public boolean canReplace(final String text, final Map<String, Object> data) {
        if (!hasValueOfType(data, itemInterKey, ItemInter.class)) {
            return false;
        }
        return text.matches(anyItemPattern);
    }

    @Override
    public String replace(String text, final Map<String, Object> data) {
        // There is no type check here, so this method relies on the value having passed
        // canReplace's check; a missing or wrong value makes this cast or the later calls fail.
        final ItemInter item = (ItemInter) data.get(itemInterKey);
        // base
        text = text.replace("{item.level}", Integer.toString(item.getLevel()))
                .replace("{item.name}", mainControlAdapter.getApi().getReplaceManager().replace(item.getName(), data))
                .replace("{item.id}", item.getId())
                .replace("{item.bind}", item.getBindType().getName())
                .replace("{item.auther}", item.getAutherName())
                .replace("{item.template}", item.getTemplate());
        // add points
        Map<Integer, List<String>> map = mainControlAdapter.getApi().getUtil().regexFromGroup(text, addPattern, 1);
        // Each captured suffix becomes a point type, and the point value is cast to int, which
        // cuts off the fraction toward zero: 3.7 prints as "3" and -1.5 as "-1".
        for (final String type : map.get(1)) {
            text = text.replace("{item.add." + type + "}", Integer.toString((int) item.getAddPoint(type)));
        }
        // config item
        Map<Integer, List<String>> config = mainControlAdapter.getApi().getUtil().regexFromGroup(text, configItemPattern, 1);
        for (final String type : config.get(1)) {
            // The value is read from the item config under "custom." plus the suffix; a missing
            // key yields "", which still goes through replaceText.
            text = text.replace("{item.config.item." + type + "}", replaceText(item.getConfig().getConfig().getString("custom." + type, ""), data));
        }
        // template item
        TemplateItem template;
        // A template in the data map takes precedence; otherwise the item's named template is used
        // if registered, and the manager's default otherwise.
        if (hasValueOfType(data, itemTemplateKey, TemplateItem.class)) {
            template = (TemplateItem) data.get(itemTemplateKey);
        } else {
            final TemplateItemManager templateManager = mainControlAdapter.getApi().getItemTemplateManager();
            if (templateManager.isRegistered(item.getTemplate())) {
                template = templateManager.getRegister(item.getTemplate());
            } else {
                template = templateManager.getDefault();
            }
        }
        // With no template, {item.config.template.*} tags stay in the text unchanged.
        if (template != null) {
            config = mainControlAdapter.getApi().getUtil().regexFromGroup(text, configTemplatePattern, 1);
            for (final String type : config.get(1)) {
                text = text.replace("{item.config.template." + type + "}", replaceText(template.getConfig().getString("custom." + type, ""), data));
            }
        }
        return text;
    }

    @Override
    public String getType() {
        return "PxRpgItem";
    }

    @Override
    public List<String> replaceList(final List<String> list, final Map<String, Object> data) {
        // Without an ItemInter the list is returned as the same instance, not as a copy.
        if (!data.containsKey(itemInterKey) || data.get(itemInterKey) == null || data.get(itemInterKey) instanceof ItemInter == false) {
            return list;
        }
        final ItemInter item = (ItemInter) data.get(itemInterKey);
        final List<String> newList = EmptyLists.newArrayList();
        for (final String s : list) {
            if (s.equals("{item.introduce}")) {
                newList.addAll(mainControlAdapter.getApi().getReplaceManager().replaceList(item.getIntroduce(), data));
            } else if (s.contains("{item.introduce}")) {
                // The limit of -1 keeps empty segments: "A{item.introduce}B" gives ["A","B"] and
                // emits "A", the introduction lines, then "B".
                String[] split = s.split("\\{item\\.introduce\\}", -1);
                for (int i = 0; i < split.length; i++) {
                    final String string = split[i];
                    // Only an empty last segment is dropped: "A{item.introduce}" yields "A" and
                    // the introduction lines, but "{item.introduce}B" also emits an empty first
                    // line.
                    if (i < split.length - 1 || !string.isEmpty()) {
                        newList.add(replaceText(string, data));
                    }
                    if (i < split.length - 1) {
                        newList.addAll(mainControlAdapter.getApi().getReplaceManager().replaceList(item.getIntroduce(), data));
                    }
                }
            } else {
                // Lines without the introduction tag go through this class's own replace, not
                // through replaceText.
                newList.add(replace(s, data));
            }
        }
        return newList;
    }
}
