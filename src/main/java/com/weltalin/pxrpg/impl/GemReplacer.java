/*
 * Expands {gem.*} placeholders for the GemInter stored in the data map under GEM_INTER_KEY, in the
 * same stages as the equipment replacer: plain fields, prices, group sizes, item config, then
 * template config. replaceList expands attribute tags into blocks built from the gem's template
 * and splices introduce text into the list. EquipReplacer places each socketed gem under
 * GEM_INTER_KEY in a copied map, which is how gem tags inside equipment gem blocks get filled.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.template.TemplateGem;
import com.weltalin.pxrpg.api.template.TemplateGemManager;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;

import java.util.List;
import java.util.Map;

/**
 * 将gem对象进行替换
 */
public class GemReplacer extends ItemReplace {
    private static final String gemPrefix = "gem";
    private static final String priceRegex = "\\{" + gemPrefix + "\\.price\\.([^\\{\\}]+)\\}";
    private static final String configItemRegex = "\\{" + gemPrefix + "\\.config\\.item\\.([^\\{\\}]+)\\}";
    private static final String configTemplateRegex = "\\{" + gemPrefix + "\\.config\\.template\\.([^\\{\\}]+)\\}";
    private static final String attributeRegex = "\\{" + gemPrefix + "\\.attribute\\.([^\\{\\}]+)\\}";
    private static final String groupRegex = "\\{" + gemPrefix + "\\.group\\.([^\\{\\}]+)\\}";
    /**
     * Whole-text pattern for canReplace; the lazy wildcards let the tag appear anywhere in a text
     * without line terminators.
     */
    private static final String anyGemTagRegex = "(?:.*?)" + "\\{" + gemPrefix + "\\.([^{}]+)}" + "(?:.*?)";
    /**
     * Group 1 holds everything after "gem.", such as "quality.display", and replace() switches on
     * it.
     */
    private static final String gemTagRegex = "\\{" + gemPrefix + "\\.([^{}]+)}";
    /**
     * Data-map key for the gem to render; EquipReplacer sets it for each socketed gem.
     */
    public static final String GEM_INTER_KEY = "GemInter";
    /**
     * Optional data-map key for a template that takes precedence over the lookup by the gem's
     * template name.
     */
    public static final String GEM_TEMPLATE_KEY = "GemTemplate";
    private final MainControlAdapter adapter13 ;
    /**
     * Class passed to hasValueOfType to check that the gem entry is a GemInter.
     */
    private static final Class<?> gemClass = GemInter.class;

    public GemReplacer(MainControlAdapter mainControlAdapter) {
        super(mainControlAdapter);
        adapter13 = mainControlAdapter;
    }

    /**
     * True only with a GemInter under GEM_INTER_KEY and at least one {gem.…} tag in the text.
     */
    @Override
    public boolean canReplace(String text, Map<String, Object> data) {
        if (hasValueOfType(data, GEM_INTER_KEY, gemClass)) {
            return text.matches(anyGemTagRegex);
        }
        return false;
    }

    /**
     * Renders an attribute template like the equipment version but without a strengthening suffix.
     * Each attribute's display line is expanded with replaceText and the data map, and null
     * results are skipped. An empty atts list yields an empty result, which drops the template's
     * other lines too.
     */
    private List<String> replaceAttributeList(List<String> list, List<Attribute> atts, String one, Map<String, Object> data, int level) {
        List<String> newList = EmptyLists.newArrayList();
        if (atts.size() > 0) {
            for (String s : list) {
                if (s.equals("{attributes}")) {
                    for (Attribute att : atts) {
                        TextReplacerAttribute textReplacerAttribute = new TextReplacerAttribute(att);
                        String t = textReplacerAttribute.replace(one);
                        if (t != null) {
                            newList.add(replaceText(t, data));
                        }
                    }
                } else {
                    newList.add(replaceText(s, data));
                }
            }
        }
        return newList;
    }

    @Override
    public String replace(String text, Map<String, Object> data) {
        GemInter gem = (GemInter) data.get(GEM_INTER_KEY);
        PxRpgAPI mainControl = adapter13.getApi();
        PxRpgUtil util = mainControl.getUtil();
        Map<Integer, List<String>> results = util.regexFromGroup(text, gemTagRegex, 1);
        List<String> resultReplaced = EmptyLists.newArrayList();
        // Each distinct tag is replaced once across the whole text; unknown or compound keys reach
        // default and are left for the later passes.
        for (String result : results.get(1)) {
            String replaceStr = "{" + gemPrefix + "." + result + "}";
            if (resultReplaced.contains(replaceStr)) continue;
            switch (result) {
                case "level":
                    text = text.replace(replaceStr, Integer.toString(gem.getLevel()));
                    break;
                case "name":
                    // The name may contain tags of its own, so it is expanded with the same data.
                    text = text.replace(replaceStr, replaceText(gem.getName(), data));
                    break;
                case "id":
                    text = text.replace(replaceStr, gem.getId());
                    break;
                case "bind":
                    text = text.replace(replaceStr, translateColors(gem.getBindType().getName()));
                    break;
                case "bind.type":
                    text = text.replace(replaceStr, gem.getBindType().getType());
                    break;
                case "template":
                    text = text.replace(replaceStr, gem.getTemplate());
                    break;
                case "auther":
                    text = text.replace(replaceStr, toAuther(gem.getAutherName()));
                    break;
                case "gem-type":
                    // The gem type display and the set-type text are inserted without color
                    // translation, unlike the bind and quality displays.
                    text = text.replace(replaceStr, gem.getGemType().getDisplay());
                    break;
                case "set-type":
                    text = text.replace(replaceStr, gem.getCanSetDisplay());
                    break;
                case "quality.type":
                    text = text.replace(replaceStr, gem.getItemQuality().getType());
                    break;
                case "quality.display":
                    text = text.replace(replaceStr, translateColors(gem.getItemQuality().getDisplay()));
                    break;
                case "quality.color":
                    text = text.replace(replaceStr, translateColors(gem.getItemQuality().getColor()));
                    break;
                case "quality.value":
                    text = text.replace(replaceStr, Double.toString(gem.getItemQuality().getQualityValue()));
                    break;
                default:
                    continue;
            }
            resultReplaced.add(replaceStr);
        }
        Map<Integer, List<String>> prices = adapter13.getApi().getUtil().regexFromGroup(text, priceRegex, 1);
        for (String type : prices.get(1)) {
            // Price keys map to getAddPoint, printed with Double.toString, so 2 becomes "2.0".
            text = text.replace("{" + gemPrefix + ".price." + type + "}", Double.toString(gem.getAddPoint(type)));
        }
        Map<Integer, List<String>> map = adapter13.getApi().getUtil().regexFromGroup(text, groupRegex, 1);
        for (String type : map.get(1)) {
            // Only "<group>.amount" keys are replaced, using the group's attribute count, or 0 if
            // the gem lacks the group.
            if (type.contains(".")) {
                String[] split = type.split("\\.");
                String prefix = split[0];
                int amount = 0;
                if (gem.hasAttributeGroup(prefix)) {
                    amount = gem.getAttributeGroup(prefix).getAttributes().size();
                }
                if (split[1].contentEquals("amount")) {
                    text = text.replace("{" + gemPrefix + ".group." + prefix + ".amount}", Integer.toString(amount));
                }
            }
        }
        Map<Integer, List<String>> config = adapter13.getApi().getUtil().regexFromGroup(text, configItemRegex, 1);
        // Item config values come from "custom.<key>" in the gem's config, defaulting to empty,
        // with nested tags expanded and the result computed by the calculator manager.
        for (String type : config.get(1)) {
            String a = gem.getConfig().getConfig().getString("custom." + type, "");
            a = adapter13.getApi().getCalculatorManager().calculationString(replaceText(a, data));
            text = text.replace("{" + gemPrefix + ".config.item." + type + "}", a);
        }
        TemplateItem it;
        // The template comes from the data map if given, else the registered one for the gem's
        // template name, else the default; if that is null the template config tags remain.
        if (hasValueOfType(data, GEM_TEMPLATE_KEY, TemplateGem.class)) {
            it = (TemplateGem) data.get(GEM_TEMPLATE_KEY);
        } else {
            TemplateGemManager gtm = adapter13.getApi().getGemTemplateManager();
            if (gtm.isRegistered(gem.getTemplate())) {
                it = gtm.getRegister(gem.getTemplate());
            } else {
                it = gtm.getDefault();
            }
        }
        if (it != null) {
            Map<Integer, List<String>> config1 = adapter13.getApi().getUtil().regexFromGroup(text, configTemplateRegex, 1);
            for (String type : config1.get(1)) {
                String a = it.getConfig().getString("custom." + type, "");
                a = adapter13.getApi().getCalculatorManager().calculationString(replaceText(a, data));
                text = text.replace("{" + gemPrefix + ".config.template." + type + "}", a);
            }
        }
        return text;
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> data) {
        // Without a GemInter the input list is returned as is.
        if (!hasValueOfType(data, GEM_INTER_KEY, gemClass)) return list;
        GemInter gem = (GemInter) data.get(GEM_INTER_KEY);
        List<String> newList = EmptyLists.newArrayList();
        for (String s : list) {
            Map<Integer, List<String>> attributes = adapter13.getApi().getUtil().regexFromGroup(s, attributeRegex, 1);
            if (!attributes.get(1).isEmpty()) {
                // A line with {gem.attribute.<group>} tags is replaced by the rendered block of
                // each group, and the rest of that line is discarded. Missing groups, or a missing
                // default template, add nothing.
                for (String type : attributes.get(1)) {
                    String temp = gem.getTemplate();
                    TemplateGemManager etm = adapter13.getApi().getGemTemplateManager();
                    TemplateGem et;
                    if (etm.isRegistered(temp)) {
                        et = (TemplateGem) etm.getRegister(temp);
                    } else {
                        if (etm.getDefault() == null) {
                            adapter13.getApi().getLogger().debug("Equipment default template not found, please create at least one default template", "config");
                            continue;
                        }
                        et = (TemplateGem) etm.getDefault();
                    }
                    if (!gem.hasAttributeGroup(type)) {
                        continue;
                    }
                    AttributeGroup ao = gem.getAttributeGroup(type);
                    List<Attribute> atts = ao.getAttributes();
                    List<String> attList = et.getAttributeTemplate(type);
                    String one = et.getAttributeDisplay(type);
                    List<String> aaa = replaceAttributeList(attList, atts, one, data, 0);
                    newList.addAll(aaa);
                }
            } else {
                // Introduce lines are expanded through the replace manager, so all registered
                // replacers apply.
                if (s.equals("{gem.introduce}")) {
                    newList.addAll(adapter13.getApi().getReplaceManager().replaceList(gem.getIntroduce(), data));
                }else if(s.contains("{gem.introduce}")){
                    // The -1 limit keeps empty pieces: "A{gem.introduce}B" gives "A", the
                    // introduce lines, then "B", and an empty trailing piece is not added.
                    String[] split = s.split("\\{gem\\.introduce\\}", -1);
                    for (int i = 0; i < split.length; i++) {
                        String string = split[i];
                        if (i < split.length - 1 || !string.isEmpty()) {
                            newList.add(replaceText(string,data));
                        }
                        if(i < split.length - 1){
                            newList.addAll(adapter13.getApi().getReplaceManager().replaceList(gem.getIntroduce(), data));
                        }
                    }
                } else {
                    // Plain lines become exactly one output line after tag expansion.
                    String ss = replaceText(s, data);
                    newList.add(ss);
                }
            }
        }
        return newList;
    }

    /**
     * Identifier string for this replacer type.
     */
    @Override
    public String getType() {
        return "PxRpgGem";
    }
}
