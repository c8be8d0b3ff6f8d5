/*
 * Loads gem templates from the "gem" path and writes one example config. fromFile first lets the
 * item loader read name and lore. For each result that is a TemplateGem, it then reads each child
 * of the "attribute" section into a per-attribute lore list and display line. Unlike the equipment
 * loader, it reads no gem-slot keys, and its default display line has no strengthening
 * placeholder. getRegister points at the gem template manager.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.template.TemplateGem;
import com.weltalin.pxrpg.api.template.TemplateItem;

import java.io.File;
import java.util.List;
import java.util.Set;

public class GemTemplateLoader extends ItemTemplateLoader {
    private final MainControlAdapter mainControl;
    private final List<String> exampleNames3;
    /**
     * Returned by getPath as the folder name for gem templates.
     */
    private static final String gemPath="gem";
    public GemTemplateLoader(MainControlAdapter adapter) {
        super(adapter);
        this.mainControl=adapter;
        exampleNames3=EmptyLists.newArrayList();
        exampleNames3.add("示例_宝石模板");
    }

    @Override
    public TemplateItem createItem() {
        return new GemTemplate();
    }

    @Override
    public String getType() {
        return "gem-template-loader";
    }

    @Override
    public String getPath() {
        return gemPath;
    }

    @Override
    public Register<TemplateItem> getRegister() {
        return mainControl.getApi().getGemTemplateManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.gemLoreDocs;
    }

    /**
     * The name is not checked, so every example name gets this same content; the list holds a
     * single name.
     */
    @Override
    public void fillExample(String name, Config config) {
        List<String>lore= EmptyLists.newArrayList();
        lore.add("&fID: {gem.id}");
        lore.add("&f宝石等级: {gem.level}");
        lore.add("&f评分: {gem.price.score}");
        lore.add("&f名字: {gem.name}");
        lore.add("&f宝石模板: {gem.template}");
        lore.add("&f宝石类型: {gem.gem-type}");
        lore.add("&f可镶嵌类型: {gem.set-type}");
        lore.add("{gem.attribute.basic}");
        lore.add("{gem.attribute.add}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("{gem.introduce}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f回收价值: {gem.price.money} | 回收经验: {gem.price.exp} | 回收点券: {gem.price.point}");
        lore.add("&f绑定类型: {gem.bind}");
        // The name pattern is stored under "name", the path the base loader reads.
        config.set("name","&f{gem.config.item.quality-color}{gem.name}");
        config.set("lore",lore);
        List<String>basic=EmptyLists.newArrayList();
        basic.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        basic.add("&f[宝石固有属性]");
        basic.add("{attributes}");
        // The basic and add sections become the keys "basic" and "add" that fromFile walks under
        // "attribute".
        config.set("attribute.basic.lore",basic);
        config.set("attribute.basic.display",
                "&7[{attribute.perfect.star}&7] &f{attribute.name}: {attribute.value.display}");
        List<String>add17=EmptyLists.newArrayList();
        add17.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        add17.add("&f[宝石随机属性]");
        add17.add("{attributes}");
        config.set("attribute.add.lore",add17);
        config.set("attribute.add.display",
                "&7[{attribute.perfect.star}&7] &f{attribute.name}: {attribute.value.display}");
    }
    @Override
    public List<String> getExampleNames(){
        return exampleNames3;
    }

    @Override
    public List<TemplateItem> fromFile(File file) {
        List<TemplateItem>list=super.fromFile(file);
        for(TemplateItem it:list){
            if(it instanceof TemplateGem){
                TemplateGem en=(TemplateGem) it;
                Config c=en.getConfig();
                // A missing or non-section "attribute" key leaves the template with only its name
                // and lore.
                if(c.contains("attribute")&&c.isConfig("attribute")){
                    Config secAt=c.getConfig("attribute");
                    Set<String>attribute=secAt.getKeys(false);
                    for(String e:attribute){
                        // The fallback has only the name and value display; it is used when the
                        // display is missing or not a string.
                        final String attributeDisplay="{attribute.name}: {attribute.value.display}";
                        String display;
                        if(!secAt.contains(e+".display")||!secAt.isString(e+".display")){
                            display=attributeDisplay;
                            mainControl.getApi().getLogger().debug("Template attribute display does not exist, " +
                                            "automatically replaced by [{0}], path: [{1}] -> [{2}]","config",
                                    attributeDisplay,c.getFile().getPath(),"attribute."+e+".display");
                        }else{
                            display = secAt.getString(e + ".display");
                        }
                        List<String>strs=secAt.getStringList(e+".lore");
                        en.setAttributeTemplate(e,strs);
                        en.setAttributeDisplay(e,display);
                    }
                }
            }
        }
        // The list holds at most one template, the same one the base loader built.
        return list;
    }
}
