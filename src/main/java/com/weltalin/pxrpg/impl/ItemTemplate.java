/*
 * Base template for plain items: holds the template id (type), its config, a name pattern and lore
 * lines. spawnName and spawnLore pass the pattern or lines to the replace manager with a data map
 * keyed "ItemInter" and "ItemTemplate". The static adapter must be set once through setMainControl
 * before any spawn call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.template.TemplateItem;

import java.util.List;
import java.util.Map;

public class ItemTemplate implements TemplateItem {
    /**
     * Backs both getLore and getMainTemplate. setLore stores the list it is given, while
     * setMainTemplate goes through EmptyLists.copyArrayListSnapshot.
     */
    private List<String> mainTemplate;
    private Config config;
    private String type;
    /**
     * Shared by every instance; set only while null, so the first non-null adapter passed in is
     * kept.
     */
    private static MainControlAdapter mainControl;

    public static void setMainControl(MainControlAdapter mainControlAdapter){
        if (mainControl==null){
            mainControl=mainControlAdapter;
        }
    }

    public List<String> getLore() {
        return mainTemplate;
    }

    public void setLore(List<String> lore) {
        this.mainTemplate = lore;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String templateType) {
        // The loader sets this from the file name, and getTemplateId returns it as the template's
        // id.
        this.type=templateType;
    }

    @Override
    public void setConfig(Config config) {
        this.config=config;
    }

    @Override
    public List<String> getMainTemplate() {
        return mainTemplate;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public void setName(String s) {
        name=s;
    }

    @Override
    public boolean hasConfig() {
        // True once the loader has attached the Config built from the template file.
        return this.config!=null;
    }

    @Override
    public void setMainTemplate(List<String> list) {
        mainTemplate= EmptyLists.copyArrayListSnapshot(list);
    }

    @Override
    public List<String> spawnLore(ItemInter inter) {
        Map<String,Object>data= EmptyLists.newHashMap();
        data.put("ItemInter",inter);
        data.put("ItemTemplate",this);
        List<String>strings;
        strings=mainControl.getApi().getReplaceManager().replaceList(getLore(),data);
        return strings;
    }

    @Override
    public String spawnName(ItemInter inter) {
        Map<String,Object>data= EmptyLists.newHashMap();
        data.put("ItemInter",inter);
        data.put("ItemTemplate",this);
        String s;
        s=mainControl.getApi().getReplaceManager().replace(getName(),data);
        return s;
    }

    /**
     * Filled by the loader from "name", with "{item.name}" as the default.
     */
    private String name;

}
