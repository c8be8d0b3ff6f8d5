/*
 * Renders {attribute.x} placeholders in an item template from the single Attribute stored under
 * the Attribute key. replace extracts the field names, then computes a quality ratio from where
 * the attribute's rolled min and max sit within their configured ranges, and uses that ratio for
 * the percentage and star output. Other fields give the name, the formatted value, or the raw
 * bounds split into flat and percentage forms. Star and percent marks come from the main config,
 * with defaults. replaceList runs replace on every string once the attribute is present, without
 * the canReplace regex test.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.util.PxRpgUtil;

import java.util.List;
import java.util.Map;

/**
 * 将属性物品的物品模板中的正则表达式分割后替换为属性物品中的所对应的值
 */
public class AttributeReplacer extends AbstractReplace implements Replace {

    public static final String attributeKeyword = "attribute";
    public static final String matchPattern = "(?:.*?)\\{" + attributeKeyword + "\\.([^{}]+)}(?:.*?)";
    public static final String extractPattern = "\\{" + attributeKeyword + "\\.([^\\{\\}]+)\\}";
    public static final String attributeKey = "Attribute";

    private final MainControlAdapter mainControl;

    public AttributeReplacer(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @Override
    public boolean canReplace(String s, Map<String, Object> map) {
        if(hasValueOfType(map,attributeKey, Attribute.class) ) {
            return s.matches(matchPattern);
        }
        return false;
    }

    @Override
    public String replace(String s, Map<String, Object> map) {
        Attribute att = (Attribute)map.get(attributeKey);
        PxRpgAPI api = mainControl.getApi();
        Config config = api.getConfigManager().getMainConfig();
        PxRpgUtil util = api.getUtil();
        // Only group 1, the field after "attribute.", is extracted; the full placeholder is
        // rebuilt from it below.
        Map<Integer,List<String>> results = util.regexFromGroup(s,extractPattern,1);
        List<String> resultReplaced = EmptyLists.newArrayList();
        if(!results.get(1).isEmpty()){
            String id = att.getId();
            double minMin = att.getMinMin();
            double minMax = att.getMinMax();
            double maxMin = att.getMaxMin();
            double maxMax = att.getMaxMax();
            double min = att.getMin();
            double max = att.getMax();
            double minFloat = 1;
            // A range of zero width would divide by zero, so that side counts as fully rolled (1).
            if(minMax - minMin != 0){
                minFloat = ((min - minMin) / (minMax - minMin));
            }
            double maxFloat = 1;
            if(maxMax - maxMin != 0){
                maxFloat = ((max - maxMin) / (maxMax - maxMin));
            }

            // Averages both ratios and clamps the result to [0,1]. Example: min 15 in the range
            // 10–20 gives 0.5, and max 40 in the range 20–40 gives 1, so percentage is 0.75.
            double percentage = (minFloat + maxFloat)/2;
            if(percentage > 1){
                percentage = 1;
            }else if(percentage < 0){
                percentage = 0;
            }

            // Built once, before the loop, since every "value.display" occurrence uses the same
            // min, max and percentage flag.
            String value = spawnAttributeString(min,max,att.isPercentage());
            for(String result : results.get(1)) {
                String replaceStr = "{"+attributeKeyword+"." + result + "}";
                // Skips fields already replaced, because String.replace has handled every
                // occurrence.
                if(resultReplaced.contains(replaceStr)){
                    continue;
                }
                switch (result) {
                    case "name" -> {
                        String display ="";
                        AttributeConfigManager acm = api.getAttributeManager();
                        if(acm.isRegistered(id)){
                            display = acm.getRegister(id).getName();
                        }else{
                            // An unregistered id leaves display empty, so the placeholder is
                            // erased and only a debug line is logged.
                            api.getLogger().debug("Attribute type [{0}] not found, such as manual deletion can be ignored","old",id);
                        }
                        s = s.replace(replaceStr, display);
                    }
                    case "value.display" ->{
                        s = s.replace(replaceStr,value);
                    }
                    case "value.min" ->{
                        // value.* shows the flat bound and sign.* the percentage bound; the other
                        // kind renders "0", so a percentage attribute shows value.min as "0".
                        s = s.replace(replaceStr, att.isPercentage() ? "0" : Double.toString(att.getMin()));
                    }
                    case "value.max" ->{
                        s = s.replace(replaceStr, att.isPercentage() ? "0" : Double.toString(att.getMax()));
                    }
                    case "sign.min" ->{
                        s = s.replace(replaceStr, !att.isPercentage() ? "0" : Double.toString(att.getMin()));
                    }
                    case "sign.max" ->{
                        s = s.replace(replaceStr, !att.isPercentage() ? "0" : Double.toString(att.getMax()));
                    }
                    case "perfect.percentage" ->{
                        // Truncates rather than rounds: 0.759 gives "75" plus the mark, which is
                        // "%" by default.
                        String perfectPercentage = ((int)(percentage*100)) + config.getString("item.template.attribute.percentage-mark","%");
                        s = s.replace(replaceStr,perfectPercentage);
                    }
                    case "perfect.star" ->{
                        StringBuffer perfectStar = new StringBuffer();
                        int amount = config.getInt("item.template.attribute.star.amount",5);
                        // With the default 5 stars and percentage 0.75, 5*0.75=3.75 rounds to 4
                        // filled stars in the y colour, followed by 1 empty star in the n colour.
                        int yseAmount = (int)Math.round(amount * percentage);
                        perfectStar.append(config.getString("item.template.attribute.star.y-color","&e"));
                        for (int i = 0 ; i < yseAmount ; i++){
                            perfectStar.append(config.getString("item.template.attribute.star.y",":"));
                        }
                        perfectStar.append(config.getString("item.template.attribute.star.n-color","&7"));
                        for (int i = 0 ; i < (amount - yseAmount) ; i++){
                            perfectStar.append(config.getString("item.template.attribute.star.n",":"));
                        }
                        s = s.replace(replaceStr,perfectStar);
                    }
                    default -> {
                        // Unknown fields are left in the text and skip the bookkeeping below.
                        continue;  //防止有符合正则的内容被加入
                    }
                }
                resultReplaced.add(replaceStr);
            }
        }
        return s;
    }

    @Override
    public List<String> replaceList(List<String> list, Map<String, Object> map) {
        if( !hasValueOfType(map,attributeKey, Attribute.class) ) return list;
        List<String> newList = EmptyLists.newArrayList();
        for(String string : list)
            newList.add(replace(string,map));
        return newList;
    }

    @Override
    public String getType() {
        return "PxRpgAttribute";
    }
}
