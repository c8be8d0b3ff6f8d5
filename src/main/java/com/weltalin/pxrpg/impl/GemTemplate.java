/*
 * Holds a gem template at run time: per-attribute lore lists and display lines are filled in by
 * the gem loader, and name and lore are rendered through the replace manager. Rendering passes a
 * data map keyed "GemInter" and "GemTemplate", unlike the base class keys. The static adapter is
 * shared by all instances and must be set through initMainControl before any spawn call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.template.TemplateGem;

import java.util.List;
import java.util.Map;

public class GemTemplate extends ItemTemplate implements TemplateGem {
    /**
     * Set only while still null, so the first non-null adapter passed in stays for the life of the
     * class.
     */
    private static MainControlAdapter mainControl;

    public static void initMainControl(MainControlAdapter mainControlAdapter){
        if(mainControl==null){
            mainControl=mainControlAdapter;
        }
    }
    private final Map<String,List<String>> attributeTemplates= EmptyLists.newHashMap();
    private final Map<String,String> attributeDisplays=EmptyLists.newHashMap();

    @Override
    public List<String> getAttributeTemplate(String attName) {
        // An unknown attribute gets a new empty list here, but getAttributeDisplay returns null
        // for the same case.
        if(!attributeTemplates.containsKey(attName)){
            return EmptyLists.newArrayList();
        }
        return attributeTemplates.get(attName);
    }

    @Override
    public String getAttributeDisplay(String attName) {
        if(!attributeDisplays.containsKey(attName)){
            return null;
        }
        return attributeDisplays.get(attName);
    }

    @Override
    public void setAttributeTemplate(String attribute,List<String>list){
        attributeTemplates.put(attribute, EmptyLists.copyArrayListSnapshot(list));
    }
    @Override
    public void setAttributeDisplay(String attribute,String template){
        attributeDisplays.put(attribute,template);
    }

    @Override
    public List<String> spawnLore(ItemInter inter) {
        Map<String,Object>data= EmptyLists.newHashMap();
        data.put("GemInter",inter);
        data.put("GemTemplate",this);
        List<String>strings;
        // getLore is inherited and returns the main lore read from the "lore" key by the loader.
        strings=mainControl.getApi().getReplaceManager().replaceList(getLore(),data);
        return strings;
    }

    @Override
    public String spawnName(ItemInter inter) {
        Map<String,Object>data= EmptyLists.newHashMap();
        data.put("GemInter",inter);
        data.put("GemTemplate",this);
        String s;
        s=mainControl.getApi().getReplaceManager().replace(getName(),data);
        return s;
    }
}
