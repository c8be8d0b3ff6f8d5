/*
 * Expands {equip.*} placeholders in item text for the EquipInter stored in the data map under
 * EQUIP_INTER_KEY. canReplace decides whether any work is needed. replace resolves single-line
 * tags in stages: plain fields, then prices, group sizes, custom values from the item's config and
 * finally custom values from its template's config. replaceList turns lines into many lines, such
 * as attribute blocks, gem blocks and introduce text. Template lookups use the API's equip
 * template manager and fall back to its default template when the item's template name is not
 * registered; leftover text goes through replaceText and the replace manager so other replacers
 * can fill their own tags.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.manager.CalculatorManager;
import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.replace.ReplaceManager;
import com.weltalin.pxrpg.api.template.TemplateEquip;
import com.weltalin.pxrpg.api.template.TemplateEquipManager;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.util.PxRpgUtil;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;

import java.util.List;
import java.util.Map;

/**
 * 将equip对象进行替换
 *
 */
public class EquipReplacer extends ItemReplace implements Replace {
    private static final String equipPrefix = "equip";
    /**
     * Group 1 captures the key after "price."; for "{equip.price.gold}" it is "gold", which
     * replace() passes to getAddPoint.
     */
    private static final String priceRegex = "\\{" + equipPrefix + "\\.price\\.([^\\{\\}]+)\\}";
    private static final String groupRegex = "\\{" + equipPrefix + "\\.group\\.([^\\{\\}]+)\\}";
    private static final String configItemRegex = "\\{" + equipPrefix + "\\.config\\.item\\.([^\\{\\}]+)\\}";
    private static final String configTemplateRegex = "\\{" + equipPrefix + "\\.config\\.template\\.([^\\{\\}]+)\\}";
    private static final String attributeRegex = "\\{" + equipPrefix + "\\.attribute\\.([^\\{\\}]+)\\}";
    /**
     * Used only with String.matches in canReplace, which needs the whole text to match, so the
     * lazy wildcards on both sides let the tag sit anywhere in a text; '.' does not match line
     * terminators by default.
     */
    private static final String anyEquipTagRegex = "(?:.*?)" + "\\{" + equipPrefix + "\\.([^{}]+)}" + "(?:.*?)";
    /**
     * Matches "{loop:X}" in a gem template line; group 1 is X, which replaceList renders once per
     * socketed gem as "{X}".
     */
    private static final String loopRegex = "\\{loop\\:([^{}]+)}";
    /**
     * Generic tag pattern; group 1 is everything after "equip.", such as "quality.color", and
     * replace() switches on it.
     */
    private static final String equipTagRegex = "\\{" + equipPrefix + "\\.([^{}]+)}";
    /**
     * Key under which callers place the equipment to render; without an EquipInter there,
     * canReplace is false and replaceList returns its input.
     */
    public static final String EQUIP_INTER_KEY = "EquipInter";
    /**
     * Optional data-map key for a template that takes precedence over the lookup by the
     * equipment's template name in replace().
     */
    public static final String EQUIP_TEMPLATE_KEY = "EquipTemplate";
    /**
     * Same adapter as the one given to the superclass, kept to reach the API for config, util,
     * managers and logger.
     */
    private final MainControlAdapter adapter12 ;

    public EquipReplacer(MainControlAdapter adapter) {
        super(adapter);
        adapter12 = adapter;
    }

    /**
     * True only when the data map holds an EquipInter under EQUIP_INTER_KEY and the text contains
     * at least one {equip.…} tag.
     */
    @Override
    public boolean canReplace(String text, Map<String, Object> data) {
        if (hasValueOfType(data, EQUIP_INTER_KEY, EquipInter.class)) {
            return text.matches(anyEquipTagRegex);
        }
        return false;
    }

    /**
     * Expands an attribute template: each line equal to "{attributes}" becomes one rendered line
     * per attribute using the display pattern one, and every other line goes through replaceText.
     * If atts is empty the result is empty, so the template's other lines are dropped as well.
     * level is the strengthening level and type selects the item.attribute.<type>.streng-enable
     * flag.
     */
    private List<String> replaceAttributeList(List<String> list, List<Attribute> atts,
                                              String one, Map<String, Object> data, int level, String type) {
        List<String> newList = EmptyLists.newArrayList();
        if (!atts.isEmpty()) {
            for (String s : list) {
                if (s.equals("{attributes}")) {
                    for (Attribute att : atts) {
                        // Each attribute gets its own replacer seeded with the whole data map, so
                        // the display line can also use tags that other replacers understand.
                        TextReplacerAttribute tra = new TextReplacerAttribute(att);
                        tra.putAllData(data);
                        String strengString = "";
                        AttributeConfig ac = att.getAttributeConfig();
                        Config mainConfig = adapter12.getApi().getConfigManager().getMainConfig();
                        // The strengthening suffix is built only when level is positive, the
                        // attribute has a config and the per-type flag is on; otherwise
                        // {attribute.value.streng} becomes an empty string so no raw tag remains.
                        if (level > 0 && ac != null && mainConfig.getBoolean("item.attribute." + type + ".streng-enable", false)) {
                            TextReplacerAttribute ltra = new TextReplacerAttribute(att);
                            // The streng formula is evaluated twice on a separate replacer, with
                            // {streng.value} set to the attribute's min and then to its max. For
                            // level 3, min 10 and max 20, both runs see {streng.level}=3, and the
                            // two results form the range shown inside the configured pattern,
                            // "(+{value})" by default.
                            ltra.setReplace("{streng.level}", Integer.toString(level));
                            ltra.setReplace("{streng.value}", Double.toString(att.getMin()));
                            double min = ltra.calculated(ac.getFormulaStreng());
                            ltra.setReplace("{streng.value}", Double.toString(att.getMax()));
                            double max = ltra.calculated(ac.getFormulaStreng());
                            String strengValue = spawnAttributeString(min, max, att.isPercentage());
                            strengString = mainConfig.getString("item.template.attribute.streng", "(+{value})").replace("{value}", strengValue);
                        }
                        tra.setReplace("{attribute.value.streng}", strengString);
                        // A null result from the display pattern skips the attribute instead of
                        // adding a line.
                        String t = tra.replace(one);
                        if (t != null) {
                            newList.add(t);
                        }
                    }
                }else{
                    newList.add(replaceText(s, data));
                }
            }
        }
        return newList;
    }

    /**
     * Resolves tags in a fixed order: direct fields first, then price, group size, item config and
     * template config tags. The switch leaves compound or unknown keys untouched, so the later
     * regex passes still find their tags in the updated text.
     */
    @Override
    public String replace(String text, Map<String, Object> data) {
        EquipInter equip = (EquipInter) data.get(EQUIP_INTER_KEY);
        PxRpgAPI mainControl = adapter12.getApi();
        Config mainConfig = mainControl.getConfigManager().getMainConfig();
        PxRpgUtil util = mainControl.getUtil();
        Map<Integer, List<String>> results = util.regexFromGroup(text, equipTagRegex, 1);
        List<String> resultReplaced = EmptyLists.newArrayList();
        // Each distinct tag is handled once: String.replace swaps every occurrence, and
        // resultReplaced skips repeats that the regex reports.
        for (String result : results.get(1)) {
            String replaceStr = "{" + equipPrefix + "." + result + "}";
            if (resultReplaced.contains(replaceStr)) continue;
            switch (result) {
                case "level":
                    text = text.replace(replaceStr, Integer.toString(equip.getLevel()));
                    break;
                case "name":
                    // The name may hold placeholders of its own, so it is expanded with the same
                    // data.
                    text = text.replace(replaceStr, replaceText(equip.getName(), data));
                    break;
                case "id":
                    text = text.replace(replaceStr, equip.getId());
                    break;
                case "bind":
                    text = text.replace(replaceStr, translateColors(equip.getBindType().getName()));
                    break;
                case "bind.type":
                    text = text.replace(replaceStr, equip.getBindType().getType());
                    break;
                case "template":
                    text = text.replace(replaceStr, equip.getTemplate());
                    break;
                case "auther":
                    text = text.replace(replaceStr, toAuther(equip.getAutherName()));
                    break;
                case "quality.type":
                    text = text.replace(replaceStr, equip.getItemQuality().getType());
                    break;
                case "quality.display":
                    text = text.replace(replaceStr, translateColors(equip.getItemQuality().getDisplay()));
                    break;
                case "quality.color":
                    text = text.replace(replaceStr, translateColors(equip.getItemQuality().getColor()));
                    break;
                case "quality.value":
                    text = text.replace(replaceStr, Double.toString(equip.getItemQuality().getQualityValue()));
                    break;
                case "hole":
                    text = text.replace(replaceStr, Integer.toString(equip.getHole()));
                    break;
                case "gemnumber":
                    text = text.replace(replaceStr, Integer.toString(equip.getGemNumber()));
                    break;
                case "streng":
                    text = text.replace(replaceStr, Integer.toString(equip.getStrengLevel()));
                    break;
                case "streng.name":
                    // At streng level 0 the tag becomes empty; at level 5 the default pattern
                    // "+{value}" gives "+5".
                    String strengString = "";
                    if (equip.getStrengLevel() > 0) {
                        strengString = mainConfig.getString("item.template.equip.streng-name", "+{value}").replace("{value}", Integer.toString(equip.getStrengLevel()));
                    }
                    text = text.replace(replaceStr, translateColors(strengString));
                    break;
                case "type":
                    text = text.replace(replaceStr, translateColors(equip.getEquipType().getDisplay()));
                    break;
                case "need.level":
                    text = text.replace(replaceStr, Integer.toString(equip.getNeedLevel()));
                    break;
                case "need.class":
                    text = text.replace(replaceStr, translateColors(equip.getAllNeedClassString()));
                    break;
                case "template-not-appraisal":
                    text = text.replace(replaceStr, equip.getNotAppraisalTemplate());
                    break;
                case "can-open-hole":
                    text = text.replace(replaceStr, Boolean.toString(equip.canOpenHole()));
                    break;
                case "can-streng":
                    text = text.replace(replaceStr, Boolean.toString(equip.canStreng()));
                    break;
                case "can-reset":
                    text = text.replace(replaceStr, Boolean.toString(equip.canReset()));
                    break;
                // Unknown keys are not recorded in resultReplaced and stay in the text for the
                // later passes or for other replacers.
                default:
                    continue;
            }
            resultReplaced.add(replaceStr);
        }
        Map<Integer, List<String>> prices = util.regexFromGroup(text, priceRegex, 1);
        for (String type : prices.get(1)) {
            // Each price key is replaced by the equipment's getAddPoint value for that key,
            // formatted by Double.toString, so 5 becomes "5.0".
            text = text.replace("{" + equipPrefix + ".price." + type + "}", Double.toString(equip.getAddPoint(type)));
        }
        Map<Integer, List<String>> map = util.regexFromGroup(text, groupRegex, 1);
        // Only keys of the form "<group>.amount" are replaced: "{equip.group.main.amount}" becomes
        // the number of attributes in group main, or 0 when the equipment has no such group. Keys
        // without a dot, or with another second part, are left as they are.
        for (String type : map.get(1)) {
            if (type.contains(".")) {
                String[] split = type.split("\\.");
                String prefix = split[0];
                int amount = 0;
                if (equip.hasAttributeGroup(prefix)) {
                    amount = equip.getAttributeGroup(prefix).getAttributes().size();
                }
                if (split[1].contentEquals("amount")) {
                    text = text.replace("{" + equipPrefix + ".group." + prefix + ".amount}", Integer.toString(amount));
                }
            }
        }
        TemplateItem it;
        // The template comes from the data map when supplied; otherwise it is the registered
        // template for the equipment's template name, or else the manager's default. The default
        // may be null, and then template config tags stay unresolved.
        if (hasValueOfType(data, EQUIP_TEMPLATE_KEY, TemplateItem.class)) {
            it = (TemplateEquip) data.get(EQUIP_TEMPLATE_KEY);
        } else {
            TemplateEquipManager etm = mainControl.getEquipTemplateManager();
            if (etm.isRegistered(equip.getTemplate())) {
                it = etm.getRegister(equip.getTemplate());
            } else {
                it = etm.getDefault();
            }
        }
        Map<Integer, List<String>> config = util.regexFromGroup(text, configItemRegex, 1);
        CalculatorManager calculatorManager = mainControl.getCalculatorManager();
        // Item config tags read "custom.<key>" from the equipment's own config, defaulting to
        // empty, expand nested tags with replaceText, then pass through the calculator manager, so
        // a stored expression appears as its computed value.
        for (String type : config.get(1)) {
            String a = equip.getConfig().getConfig().getString("custom." + type, "");
            a = calculatorManager.calculationString(replaceText(a, data));
            text = text.replace("{" + equipPrefix + ".config.item." + type + "}", a);
        }
        // Template config tags are resolved the same way, but from the chosen template's config.
        if (it != null) {
            Map<Integer, List<String>> config1 = util.regexFromGroup(text, configTemplateRegex, 1);
            for (String type : config1.get(1)) {
                String a = it.getConfig().getString("custom." + type, "");
                a = calculatorManager.calculationString(replaceText(a, data));
                text = text.replace("{" + equipPrefix + ".config.template." + type + "}", a);
            }
        }
        return text;
    }

    /**
     * Turns each input line into zero or more output lines. A line holding
     * {equip.attribute.<group>} tags is replaced entirely by the rendered attribute block of each
     * named group, and other text on that line is not kept. Any other line is either an introduce
     * marker, a gems marker or an embedded introduce marker, or else plain text passed through
     * replaceText.
     */
    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> data) {
        // Without an EquipInter the same list instance is returned unchanged.
        if (!hasValueOfType(data, EQUIP_INTER_KEY, EquipInter.class)) return list;
        EquipInter equip = (EquipInter) data.get(EQUIP_INTER_KEY);
        List<String> newList = EmptyLists.newArrayList();
        for (String s : list) {
            PxRpgAPI mainControl = adapter12.getApi();
            Map<Integer, List<String>> attributes = mainControl.getUtil().regexFromGroup(s, attributeRegex, 1);
            Logger logger = mainControl.getLogger();
            if (!attributes.get(1).isEmpty()) {
                for (String type : attributes.get(1)) {
                    String temp = equip.getTemplate();
                    TemplateEquipManager etm = mainControl.getEquipTemplateManager();
                    TemplateEquip et;
                    // When the template is unregistered and no default exists, a debug message is
                    // logged and this group is skipped.
                    if (etm.isRegistered(temp)) {
                        et = (TemplateEquip) etm.getRegister(temp);
                    } else {
                        if (etm.getDefault() == null) {
                            logger.debug("Equipment default template not found, please create at least one default template", "config");
                            continue;
                        }
                        et = (TemplateEquip) etm.getDefault();
                    }
                    // A group the equipment lacks produces no lines.
                    if (!equip.hasAttributeGroup(type)) {
                        continue;
                    }
                    AttributeGroup ao = equip.getAttributeGroup(type);
                    List<Attribute> atts = ao.getAttributes();
                    List<String> attList = et.getAttributeTemplate(type);
                    String one = et.getAttributeDisplay(type);
                    // The equipment's streng level and the group name drive the strengthening
                    // suffix of each attribute line.
                    List<String> aaa = replaceAttributeList(attList, atts, one, data, equip.getStrengLevel(),type);
                    newList.addAll(aaa);
                }
            } else {
                ReplaceManager replaceManager = mainControl.getReplaceManager();
                if (s.equals("{equip.introduce}")) {
                    // Introduce lines go to the replace manager, so every registered replacer can
                    // expand them, not only this one.
                    newList.addAll(replaceManager.replaceList(equip.getIntroduce(), data));
                } else if (s.equals("{equip.gems}")) {
                    String temp = equip.getTemplate();
                    TemplateEquipManager etm = mainControl.getEquipTemplateManager();
                    TemplateEquip et;
                    if (etm.isRegistered(temp)) {
                        et = (TemplateEquip) etm.getRegister(temp);
                    } else {
                        if (etm.getDefault() == null) {
                            logger.debug("Equipment default template not found, please create at least one default template", "config");
                            // Here continue moves on to the next input line, so the gems marker
                            // yields nothing.
                            continue;
                        }
                        et = (TemplateEquip) etm.getDefault();
                    }
                    PxRpgUtil util = mainControl.getUtil();
                    // The gem block is emitted only when at least one gem is set or a hole exists;
                    // otherwise the gems marker produces no lines.
                    if (equip.getGemNumber() > 0 || equip.getHole() > 0) {
                        for (String gemString : et.getGemsTemplate()) {
                            if (gemString.equals("{attributes}")) {
                                // For each socketed gem, the attributes of all its groups are
                                // merged into one list and rendered with the template's gem lines
                                // and gem attribute display; level 0 means no strengthening
                                // suffix.
                                for (int i = 0; i < equip.getGemNumber(); i++) {
                                    GemInter gi = equip.getGem(i);
                                    List<Attribute> atts = EmptyLists.newArrayList();
                                    for (String key : gi.getAttributeGroupKeys()) {
                                        atts.addAll(gi.getAttributeGroup(key).getAttributes());
                                    }
                                    // Each gem gets its own map from EmptyLists.copyHashMap,
                                    // holding that gem under GEM_INTER_KEY and "ItemInter" so gem
                                    // tags resolve to it.
                                    Map<String, Object> gemData = EmptyLists.copyHashMap(data);
                                    gemData.put(GemReplacer.GEM_INTER_KEY, gi);
                                    gemData.put("ItemInter", gi);
                                    newList.addAll(replaceAttributeList(et.getGemTemplate(), atts, et.getGemAttributeDisplay(), gemData, 0,"gem"));
                                }
                            } else {
                                // Each {loop:X} becomes the concatenation of "{X}" rendered once
                                // per gem, with that gem in the data. For two gems and
                                // "{loop:gem.name}" the result is both names joined with no
                                // separator, and with no gems the loop becomes an empty string.
                                Map<Integer, List<String>> gemLoopRex = util.regexFromGroup(gemString, loopRegex, 1);
                                Map<String, String> iGemLoop = EmptyLists.newHashMap();
                                for (String type : gemLoopRex.get(1)) {
                                    String loc = "{" + type + "}";
                                    String iGemLoopStr = "";
                                    if (!iGemLoop.containsKey(loc)) {
                                        for (int i = 0; i < equip.getGemNumber(); i++) {
                                            GemInter iGemInter = equip.getGem(i);
                                            Map<String, Object> gemData = EmptyLists.copyHashMap(data);
                                            gemData.put(GemReplacer.GEM_INTER_KEY, iGemInter);
                                            gemData.put("ItemInter", iGemInter);
                                            iGemLoopStr += replaceText(loc, gemData);
                                        }
                                    }else{
                                        iGemLoopStr = iGemLoop.get(loc);
                                    }
                                    gemString = gemString.replace("{loop:" + type + "}", iGemLoopStr);
                                }
                                // After the loops are expanded, the line is rendered once more
                                // with the original data for any remaining tags.
                                newList.add(replaceText(gemString, data));
                            }
                        }
                    }
                }else if(s.contains("{equip.introduce}")){
                    // The -1 limit keeps empty pieces, so each marker sits between two pieces.
                    // "{equip.introduce}B" yields an empty line, then the introduce lines, then
                    // "B"; "A{equip.introduce}" yields "A" and the introduce lines, because an
                    // empty last piece is dropped.
                    String[] split = s.split("\\{equip\\.introduce\\}", -1);
                    for (int i = 0; i < split.length; i++) {
                        String string = split[i];
                        if (i < split.length - 1 || !string.isEmpty()) {
                            newList.add(replaceText(string,data));
                        }
                        if(i < split.length - 1){
                            newList.addAll(replaceManager.replaceList(equip.getIntroduce(), data));
                        }
                    }
                } else {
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
        return "PxRpgEquip";
    }
}
