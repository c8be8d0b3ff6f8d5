/*
 * Holds an equipment item's display templates: attribute line lists and display strings per type,
 * plus gem list templates and a gem attribute display. It turns an item into its name and lore by
 * running the inherited name and lore through the API's replace manager, with the item and this
 * template as data. The replace manager is reached through a static adapter shared by all
 * instances, so initMainAdapter must run before spawnLore or spawnName.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.template.TemplateEquip;

import java.util.List;
import java.util.Map;

public class EquipTemplateImpl extends ItemTemplate implements TemplateEquip {
    private static MainControlAdapter mainAdapter;

    /**
     * Only the first non-null adapter is kept and later calls are ignored, so repeated
     * initialisation never replaces the shared adapter.
     */
    public static void initMainAdapter(MainControlAdapter mainControlAdapter) {
        if (mainAdapter == null) {
            mainAdapter = mainControlAdapter;
        }
    }

    private List<String> gemsTemplate;
    private List<String> gemTemplate;
    private String gemAttributeDisplay;
    private final Map<String, List<String>> attributeTemplates = EmptyLists.newHashMap();
    private final Map<String, String> attributeDisplays = EmptyLists.newHashMap();

    @Override
    public List<String> getAttributeTemplate(String type) {
        // An unknown type yields a fresh empty list rather than null, so callers can iterate
        // without a check; getAttributeDisplay instead returns null for an unknown type.
        if (!attributeTemplates.containsKey(type))
            return EmptyLists.newArrayList();
        return attributeTemplates.get(type);
    }

    @Override
    public String getAttributeDisplay(String type) {
        if (!attributeDisplays.containsKey(type))
            return null;
        return attributeDisplays.get(type);
    }

    @Override
    public void setAttributeTemplate(String type, List<String> list) {
        attributeTemplates.put(type, EmptyLists.copyArrayListSnapshot(list));
    }

    @Override
    public void setAttributeDisplay(String type, String display) {
        attributeDisplays.put(type, display);
    }

    @Override
    public List<String> getGemsTemplate() {
        return gemsTemplate;
    }

    @Override
    public void setGemsTemplate(List<String> list) {
        this.gemsTemplate = list;
    }

    @Override
    public List<String> getGemTemplate() {
        return gemTemplate;
    }

    @Override
    public void setGemTemplate(List<String> list) {
        this.gemTemplate = list;
    }

    @Override
    public String getGemAttributeDisplay() {
        return gemAttributeDisplay;
    }

    @Override
    public void setGemAttributeDisplay(String display) {
        this.gemAttributeDisplay = display;
    }


    @Override
    public List<String> spawnLore(ItemInter itemInter) {
        // Placeholders resolve against two keys: the item under EquipInter and this template under
        // EquipTemplate; spawnName passes the same two keys for the name.
        Map<String, Object> data = EmptyLists.newHashMap();
        data.put("EquipInter", itemInter);
        data.put("EquipTemplate", this);
        List<String> lore = mainAdapter.getApi().getReplaceManager().replaceList(getLore(), data);
        return lore;
    }

    @Override
    public String spawnName(ItemInter itemInter) {
        Map<String, Object> data = EmptyLists.newHashMap();
        data.put("EquipInter", itemInter);
        data.put("EquipTemplate", this);
        String name = mainAdapter.getApi().getReplaceManager().replace(getName(), data);
        return name;
    }

}
