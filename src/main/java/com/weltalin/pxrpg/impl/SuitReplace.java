/*
 * Fills {suit.*} placeholders for an equipment suit from a Suit and a PlayerSuit in the data map.
 * replace resolves a TemplatePlayerSuit from the data map or from the template manager, fills
 * {suit.config.template.*} values from it, and then resolves the remaining simple tags.
 * replaceList needs the template in the data map itself. It expands lines that are exactly
 * {suit.equips} or {suit.attributes} into one line per equip or attribute, coloured by how much of
 * the suit the player has active.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuitManager;
import com.weltalin.pxrpg.api.util.PxRpgUtil;

import java.util.List;
import java.util.Map;

public class SuitReplace extends AbstractReplace implements Replace {
    public static final String suitPrefix = "suit";
    public static final String suitPattern = "(?:.*?)\\{suit\\.([^{}]+)}(?:.*?)";
    public static final String suitTagPattern = "\\{suit\\.([^{}]+)}";
    public static final String suitObjectKey = "Suit";
    public static final String playerSuitTemplateKey = "PlayerSuitTemplate";
    public static final String suitConfigTemplatePattern = "\\{suit\\.config\\.template\\.([^\\{\\}]+)\\}";
    public static final String playerSuitKey = "PlayerSuit";
    private final MainControlAdapter mainControlAdapter;

    public SuitReplace(final MainControlAdapter mainControlAdapter) {
        this.mainControlAdapter = mainControlAdapter;
    }

    @Override
    public boolean canReplace(final String text, final Map<String, Object> data) {
        // Both the Suit and the PlayerSuit are required; the text must match the whole-string
        // pattern, which does not cross line breaks.
        return hasValueOfType(data, suitObjectKey, Suit.class) && hasValueOfType(data, playerSuitKey, PlayerSuit.class) && text.matches(suitPattern);
    }

    @Override
    public String replace(String text, final Map<String, Object> data) {
        final Suit suit = (Suit) data.get(suitObjectKey);
        final PlayerSuit ps = (PlayerSuit) data.get(playerSuitKey);
        final String type = suit.getType();
        // "done" is empty rather than "0" when the player does not have this suit type.
        final String done = ps.haveSuit(type) ? Integer.toString(ps.getSuitAmount(type)) : ""; //当前激活套装
        // "contain" is the number of equips the suit lists, for example "4" for a four-piece suit.
        final String contain = Integer.toString(suit.getEquips().size()); //套装包含
        final PxRpgAPI mainControl = mainControlAdapter.getApi();
        final PxRpgUtil util = mainControl.getUtil();
        TemplatePlayerSuit template;
        // A template in the data map takes precedence; otherwise the suit's named template is used
        // if registered, and the default otherwise.
        if (hasValueOfType(data, playerSuitTemplateKey, TemplatePlayerSuit.class)) {
            template = (TemplatePlayerSuit) data.get(playerSuitTemplateKey);
        } else {
            final TemplatePlayerSuitManager templateManager = mainControl.getPlayerSuitTemplateManager();
            if (templateManager.isRegistered(suit.getSuitTemplate())) {
                template = templateManager.getRegister(suit.getSuitTemplate());
            } else {
                template = templateManager.getDefault();
            }
        }
        if (template != null) {
            // Config values are expanded with the data map and then evaluated by the calculator
            // manager; a missing "custom." key gives "" before both steps.
            Map<Integer, List<String>> config1 = util.regexFromGroup(text, suitConfigTemplatePattern, 1);
            for (final String key : config1.get(1)) {
                String value = template.getConfig().getString("custom." + key, "");
                value = mainControl.getCalculatorManager().calculationString(replaceText(value, data));
                text = text.replace("{suit.config.template." + key + "}", value);
            }
        }
        // This scan runs after the config pass, so it sees the text with the config values already
        // inserted.
        final Map<Integer, List<String>> results = util.regexFromGroup(text, suitTagPattern, 1);
        final List<String> resultReplaced = EmptyLists.newArrayList();
        for (final String result : results.get(1)) {
            final String replaceStr = "{" + suitPrefix + "." + result + "}";
            // String.replace swaps every occurrence at once, so repeats of a tag are skipped.
            if (resultReplaced.contains(replaceStr)) continue;
            switch (result) {
                case "name":
                    text = text.replace(replaceStr, suit.getName());
                    break;
                // Both "type" and "id" print the suit's type string.
                case "type":
                case "id":
                    text = text.replace(replaceStr, type);
                    break;
                case "contain":
                    text = text.replace(replaceStr, contain);
                    break;
                case "done":
                    text = text.replace(replaceStr, done);
                    break;
                // Other names, such as suit.equips, are left in the text.
                default:
                    continue;
            }
            resultReplaced.add(replaceStr);
        }
        return text;
    }

    @Override
    public List<String> replaceList(final List<String> list, final Map<String, Object> data) {
        // Unlike replace, this does not fall back to the template manager; without all three
        // values the list is returned as the same instance.
        if (!(hasValueOfType(data, suitObjectKey, Suit.class) && hasValueOfType(data, playerSuitKey, PlayerSuit.class) && hasValueOfType(data, playerSuitTemplateKey, TemplatePlayerSuit.class))) {
            return list;
        }
        final PlayerSuit ps = (PlayerSuit) data.get(playerSuitKey);
        final Suit suit = (Suit) data.get(suitObjectKey);
        final TemplatePlayerSuit playerSuitTemplate = (TemplatePlayerSuit) data.get(playerSuitTemplateKey);

        final EquipManager equipManager = mainControlAdapter.getApi().getEquipManager();
        final List<String> newList = EmptyLists.newArrayList();
        // Maps each suit type to the equip positions the player currently has filled.
        final Map<String, List<Integer>> slots = ps.getSuitSlots();
        for (final String str : list) {
            // Matching ignores case and needs the whole line to equal the tag; a tag embedded in
            // longer text goes to the last branch instead.
            if (str.equalsIgnoreCase("{suit.equips}")) {
                final String suitType = suit.getType();
                final List<String> equips = suit.getEquips();
                for (int i = 0; i < equips.size(); i++) {
                    // For equips [a,b,c] and slots [0,2] for this suit type, a and c get the done
                    // colour and b keeps the not colour.
                    String color = playerSuitTemplate.getEquipNotColor();
                    if (slots.containsKey(suitType)) {
                        final List<Integer> slot = slots.get(suitType);
                        // i is boxed to Integer, so List.contains compares by value against the
                        // stored slot numbers.
                        if (slot.contains(i)) {
                            //done
                            color = playerSuitTemplate.getEquipDoneColor();
                        }
                    }
                    final String equip = equips.get(i);
                    final String name;
                    // An equip id that is not registered is shown as the raw id.
                    if (equipManager.isRegistered(equip)) {
                        EquipConfig ec = equipManager.getRegister(equip);
                        name = ec.getName();
                    } else {
                        //无法获取
                        name = equip;
                    }
                    // The template's own {equip.name} and {suit.color} tokens are swapped in
                    // first, then the rest of the line is expanded with the data map.
                    String displayEquipName = playerSuitTemplate.getEquipDisplay().replace("{equip.name}", name).replace("{suit.color}", color);
                    newList.add(replaceText(displayEquipName, data));

                }
            } else if (str.equalsIgnoreCase("{suit.attributes}")) {
                final String suitType = suit.getType();
                // Attribute keys are piece thresholds: with 2 pieces active, attributes under key
                // 2 get the done colour and those under key 4 get the not colour.
                final int amount = ps.getSuitAmount(suitType);
                for (final Integer index : suit.getAttributeKeys()) {
                    for (final Attribute attribute : suit.getAttributes(index)) {
                        final String color = amount >= index ? playerSuitTemplate.getAttributeDoneColor() : playerSuitTemplate.getAttributeNotColor();
                        final String displayAttributeName = playerSuitTemplate.getAttributeDisplay().replace("{suit.color}", color).replace("{suit.index}", Integer.toString(index));
                        // Each attribute line gets its own map with the current attribute under
                        // "Attribute", and data itself is not given the entry.
                        final Map<String, Object> locData = EmptyLists.copyHashMap(data);
                        locData.put("Attribute", attribute);
                        newList.add(replaceText(displayAttributeName, locData));
                    }
                }
            } else {
                // Lines other than the two list tags go through replaceText once each.
                newList.add(replaceText(str, data));
            }
        }
        return newList;
    }

    @Override
    public String getType() {
        return "PxRpgSuit";
    }
}
