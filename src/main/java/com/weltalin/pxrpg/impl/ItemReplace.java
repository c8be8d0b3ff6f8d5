/*
 * Fills {item.*} placeholders from the ItemInter in the data map under the ItemInter key, with
 * more fields than a fixed list of tags. replace first scans for every {item.x} tag and resolves
 * the known names through a switch. It then does passes for price tags, item config tags and
 * template config tags, and each pass scans the text as it stands after the earlier ones. Config
 * values are expanded with replaceText and then handed to the calculator manager. replaceList
 * expands {item.introduce} into the item's introduction lines and sends other lines through
 * replaceText.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.template.TemplateItemManager;
import com.weltalin.pxrpg.api.util.PxRpgUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

public class ItemReplace extends AbstractReplace implements Replace {

    private final MainControlAdapter mainControlAdapter;

    public static final String itemPrefix = "item";
    public static final String pricePattern = "\\{item\\.price\\.([^\\{\\}]+)\\}";
    public static final String configItemPattern = "\\{item\\.config\\.item\\.([^\\{\\}]+)\\}";
    public static final String configTemplatePattern = "\\{item\\.config\\.template\\.([^\\{\\}]+)\\}";
    /**
     * Used with String.matches, so the whole text must match; the dot does not cross line breaks,
     * so text with a newline does not qualify.
     */
    public static final String anyItemPattern = "(?:.*?)\\{item\\.([^{}]+)}(?:.*?)";
    public static final String itemPattern = "\\{item\\.([^\\{\\}]+)}";

    public static final String itemInterKey = "ItemInter";
    public static final String itemTemplateKey = "ItemTemplate";

    /**
     * Turns '&'-prefixed codes into Bukkit's colour codes through ChatColor; it is used for the
     * bind name and the quality display and colour.
     */
    public static String translateColors(final String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public ItemReplace(final MainControlAdapter mainControlAdapter) {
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
        // No type check here; the cast relies on the value having passed canReplace's check.
        final ItemInter item = (ItemInter) data.get(itemInterKey);
        final PxRpgAPI mainControl = mainControlAdapter.getApi();
        final PxRpgUtil util = mainControl.getUtil();

        // Tag names are collected once from the incoming text, so a tag that appears only inside
        // an inserted value is not seen by this switch.
        final Map<Integer, List<String>> results = util.regexFromGroup(text, itemPattern, 1);

        final List<String> resultReplaced = EmptyLists.newArrayList();
        for (final String result : results.get(1)) {
            final String replaceStr = "{" + itemPrefix + "." + result + "}";
            // String.replace swaps every occurrence at once, so a name that appears twice in the
            // results is skipped the second time.
            if (resultReplaced.contains(replaceStr)) continue;
            // Name and author values go through replaceText and toAuther; the bind, quality
            // display and quality colour values are colour-translated, and the other values are
            // inserted as they are.
            switch (result) {
                case "is.equip":
                    text = text.replace(replaceStr, Boolean.toString(item instanceof EquipInter));
                    break;
                case "is.gem":
                    text = text.replace(replaceStr, Boolean.toString(item instanceof GemInter));
                    break;
                case "level":
                    text = text.replace(replaceStr, Integer.toString(item.getLevel()));
                    break;
                case "name":
                    text = text.replace(replaceStr, replaceText(item.getName(), data));
                    break;
                case "id":
                    text = text.replace(replaceStr, item.getId());
                    break;
                case "bind":
                    text = text.replace(replaceStr, translateColors(item.getBindType().getName()));
                    break;
                case "bind.type":
                    text = text.replace(replaceStr, item.getBindType().getType());
                    break;
                case "template":
                    text = text.replace(replaceStr, item.getTemplate());
                    break;
                case "auther":
                    text = text.replace(replaceStr, toAuther(item.getAutherName()));
                    break;
                case "quality.type":
                    text = text.replace(replaceStr, item.getItemQuality().getType());
                    break;
                case "quality.display":
                    text = text.replace(replaceStr, translateColors(item.getItemQuality().getDisplay()));
                    break;
                case "quality.color":
                    text = text.replace(replaceStr, translateColors(item.getItemQuality().getColor()));
                    break;
                case "quality.value":
                    // Double.toString always keeps a decimal point, so a quality of 5 prints as
                    // "5.0".
                    text = text.replace(replaceStr, Double.toString(item.getItemQuality().getQualityValue()));
                    break;
                // Unknown names such as price.x or config.item.x are not recorded and stay in the
                // text for the passes below.
                default:
                    continue;
            }
            resultReplaced.add(replaceStr);
        }

        final Map<Integer, List<String>> prices = util.regexFromGroup(text, pricePattern, 1);
        for (final String type : prices.get(1)) {
            // Prices are the item's add points printed as doubles, so a value of 12 gives "12.0",
            // unlike the whole-number add tags in ItemBasicReplace.
            text = text.replace("{item.price." + type + "}", Double.toString(item.getAddPoint(type)));
        }

        Map<Integer, List<String>> config = util.regexFromGroup(text, configItemPattern, 1);
        for (final String type : config.get(1)) {
            String value = item.getConfig().getConfig().getString("custom." + type, "");
            // The raw "custom." value, "" if the key is missing, is first expanded with the data
            // map and then evaluated by the calculator manager before it is inserted.
            value = mainControl.getCalculatorManager().calculationString(replaceText(value, data));
            text = text.replace("{item.config.item." + type + "}", value);
        }
        TemplateItem template;
        // A template in the data map takes precedence; otherwise the item's named template is used
        // if registered, and the manager's default otherwise.
        if (hasValueOfType(data, itemTemplateKey, TemplateItem.class)) {
            template = (TemplateItem) data.get(itemTemplateKey);
        } else {
            final TemplateItemManager templateManager = mainControl.getItemTemplateManager();
            if (templateManager.isRegistered(item.getTemplate())) {
                template = templateManager.getRegister(item.getTemplate());
            } else {
                template = templateManager.getDefault();
            }
        }
        // With no template, {item.config.template.*} tags stay in the text unchanged.
        if (template != null) {
            config = util.regexFromGroup(text, configTemplatePattern, 1);
            for (final String type : config.get(1)) {
                String value = template.getConfig().getString("custom." + type, "");
                value = mainControl.getCalculatorManager().calculationString(replaceText(value, data));
                text = text.replace("{item.config.template." + type + "}", value);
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
        // Without an ItemInter the list is returned as the same instance.
        if (!hasValueOfType(data, itemInterKey, ItemInter.class)) {
            return list;
        }
        final ItemInter item = (ItemInter) data.get(itemInterKey);
        final List<String> newList = EmptyLists.newArrayList();
        for (final String s : list) {
            final ReplaceManager replaceManager = mainControlAdapter.getApi().getReplaceManager();
            if (s.equals("{item.introduce}")) {
                newList.addAll(replaceManager.replaceList(item.getIntroduce(), data));
            } else if (s.contains("{item.introduce}")) {
                // The limit of -1 keeps empty segments, so each tag in the line becomes one
                // insertion of the introduction lines between the text segments.
                final String[] split = s.split("\\{item\\.introduce\\}", -1);
                for (int i = 0; i < split.length; i++) {
                    final String string = split[i];
                    // Only an empty last segment is dropped: "{item.introduce}B" still emits an
                    // empty first line, while "A{item.introduce}" emits just "A" and the
                    // introduction.
                    if (i < split.length - 1 || !string.isEmpty()) {
                        newList.add(replaceText(string, data));
                    }
                    if (i < split.length - 1) {
                        newList.addAll(replaceManager.replaceList(item.getIntroduce(), data));
                    }
                }
            } else {
                // Other lines go through replaceText rather than straight through this class's
                // replace.
                newList.add(replaceText(s, data));
            }
        }
        return newList;
    }
}
