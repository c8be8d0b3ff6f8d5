/*
 * Loads equipment templates by building on the plain item template loader, and writes two example
 * configs: a normal equipment template and an unidentified one. fromFile lets the base class read
 * one template's name and lore from a file. It then checks whether that object is a TemplateEquip;
 * if so, it reads each child of the "attribute" section into a per-attribute lore list and display
 * line, and reads the gem display and lore lists. getRegister points at the equipment template
 * manager, and the example names list decides which example fill runs for a given name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.template.TemplateEquip;
import com.weltalin.pxrpg.api.template.TemplateItem;

import java.io.File;
import java.util.List;
import java.util.Set;

public class EquipTemplateLoader extends ItemTemplateLoader{
    private final MainControlAdapter mainControl;
    public static final String exampleEquipName="示例_装备模板";
    public static final String exampleUnknownEquipName="示例_未鉴定装备模板";
    /**
     * Holds both example constants in order; fillExample switches on the same constants, so a name
     * added here also needs a case there.
     */
    private final List<String> exampleNames2;
    public EquipTemplateLoader(MainControlAdapter mc){
        super(mc);
        this.mainControl=mc;
        exampleNames2=EmptyLists.newArrayList();
        exampleNames2.add(exampleEquipName);
        exampleNames2.add(exampleUnknownEquipName);
    }

    @Override
    public TemplateItem createItem() {
        // The attribute and gem parsing in fromFile applies only when the object created here is a
        // TemplateEquip; otherwise only the base name and lore are set.
        return new EquipTemplateImpl();
    }

    @Override
    public String getType() {
        return "equip-template-loader";
    }

    @Override
    public String getPath() {
        return "equip";
    }

    @Override
    public Register<TemplateItem> getRegister() {
        return mainControl.getApi().getEquipTemplateManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.equipLoreDocs;
    }

    /**
     * Writes the full example: a name pattern, a main lore, and the attribute.basic, attribute.add
     * and gem.* keys that fromFile reads back. The attribute and gem blocks are placed into the
     * main lore through placeholder lines, and each block's own lore carries an {attributes} line.
     */
    private void applyEquipTemplate(String name,Config config){
        List<String>lore= EmptyLists.newArrayList();
        lore.add("&fID: {equip.id}");
        lore.add("&f品质: {equip.quality.display}");
        lore.add("&f穿戴等级: {equip.need.level}");
        lore.add("&f评分: {equip.price.score}");
        lore.add("&f名字: {equip.name}");
        lore.add("&f装备类型: {equip.type}");
        lore.add("&f强化等级: {equip.streng}");
        lore.add("&f装备模板: {equip.template}");
        lore.add("{equip.attribute.basic}");
        lore.add("{equip.attribute.add}");
        lore.add("{equip.gems}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("{equip.introduce}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f回收价值: {equip.price.money} | 回收经验: {equip.price.exp} | 回收点券: {equip.price.point}");
        lore.add("&f绑定类型: {equip.bind}");
        lore.add("&f归属者: {equip.auther}");
        // The name pattern is stored under "name", the same path the base loader reads with its
        // "{item.name}" default.
        config.set("name","{equip.quality.display}{equip.name} {equip.streng.name}");
        config.set("lore",lore);
        List<String>basic=EmptyLists.newArrayList();
        basic.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        basic.add("&f[固有属性]");
        basic.add("{attributes}");
        // Once loaded, "basic" and "add" become the two keys that fromFile iterates under the
        // "attribute" section, each with its own lore and display.
        config.set("attribute.basic.lore",basic);
        config.set("attribute.basic.display",
                "&7[{attribute.perfect.star}&7] &f{attribute.name}: {attribute.value.display} {attribute.value.streng}");
        List<String>add20=EmptyLists.newArrayList();
        add20.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        add20.add("&f[随机属性]");
        add20.add("{attributes}");
        config.set("attribute.add.lore",add20);
        config.set("attribute.add.display",
                "&7[{attribute.perfect.star}&7] &f{attribute.name}: {attribute.value.display} {attribute.value.streng}");
        List<String>gem=EmptyLists.newArrayList();
        gem.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        // This header shows the gem count and hole count together, followed by the per-gem lines.
        gem.add("[宝石数据][{equip.gemnumber}/{equip.hole}]");
        gem.add("{attributes}");
        config.set("gem.lore",gem);
        List<String>gematt=EmptyLists.newArrayList();
        gematt.add("&7{gem.name} &7- Lv.{gem.level}");
        gematt.add("{attributes}");
        // gem.attributes.lore is the per-gem block, while gem.lore wraps all the gems; fromFile
        // stores them as the gem template and the gems template.
        config.set("gem.attributes.lore",gematt);
        config.set("gem.attributes.display",
                "&f  -  &7[{attribute.perfect.star}&7] {attribute.name}: {attribute.value.display} {attribute.value.streng}");
    }
    /**
     * Keeps the same key layout as the full example but leaves the attribute and gem entries
     * empty, with notes on those paths, because this lore shows only type, level and name.
     */
    private void applyUnknownEquipTemplate(String name, Config config){
        List<String>lore= EmptyLists.newArrayList();
        lore.add("&7装备未鉴定");
        lore.add("&7装备类型: &f{equip.type}");
        lore.add("&7装备等级: &f{equip.level}");
        config.set("name","&f{equip.name}");
        config.set("lore",lore);
        List<String>basic=EmptyLists.newArrayList();
        config.setNotes("attribute","由于未鉴定模板lore内没有显示属性的变量,这些留空即可");
        config.set("attribute.basic.lore",basic);
        config.set("attribute.basic.display","");
        config.set("attribute.add.lore",EmptyLists.newArrayList());
        config.set("attribute.add.display","");
        config.setNotes("gem.lore","由于未鉴定模板lore内没有显示宝石数据的变量,这些留空即可");
        config.set("gem.lore",EmptyLists.newArrayList());
        config.set("gem.attributes.lore",EmptyLists.newArrayList());
        config.set("gem.attributes.display","");
    }

    @Override
    public void fillExample(String name, Config config) {
        // A name that matches neither constant leaves the config untouched.
        switch(name){
            case exampleEquipName:applyEquipTemplate(name,config);break;
            case exampleUnknownEquipName:applyUnknownEquipTemplate(name,config);break;
        }
    }

    @Override
    public List<String> getExampleNames(){
        return exampleNames2;
    }

    @Override
    public List<TemplateItem> fromFile(File file) {
        List<TemplateItem>list=super.fromFile(file);
        for(TemplateItem it:list){
            if(it instanceof TemplateEquip){
                TemplateEquip en=(TemplateEquip) it;
                Config c=en.getConfig();
                // Parsing happens only when "attribute" is a section; a missing key or a scalar
                // value skips straight to the gem settings.
                if(c.contains("attribute")&&c.isConfig("attribute")){
                    Config secAt=c.getConfig("attribute");
                    // Only direct children are taken: for the example that is "basic" and "add",
                    // each handled as one attribute.
                    Set<String>attribute=secAt.getKeys(false);
                    for(String e:attribute){
                        final String attributeDisplay="{attribute.name}: {attribute.value.display} {attribute.streng}";
                        String display;
                        // For example, if "attribute.add.display" is absent or not a string, "add"
                        // gets the default line below and a debug message records the file path
                        // and the key.
                        if(!secAt.contains(e+".display")||!secAt.isString(e+".display")){
                            display=attributeDisplay;
                            mainControl.getApi().getLogger().debug("Template attribute display does not exist, " +
                                    "automatically replaced by [{0}], path: [{1}] -> [{2}]","config",
                                    attributeDisplay,c.getFile().getPath(),"attribute."+e+".display");
                        }else{
                            display = secAt.getString(e + ".display");
                        }
                        // The lore list and the display are set per attribute key, so each
                        // attribute key listed in the file ends up with both.
                        List<String>strs=secAt.getStringList(e+".lore");
                        en.setAttributeTemplate(e,strs);
                        en.setAttributeDisplay(e,display);
                    }
                }
                // These gem settings run for every equipment template, even one without an
                // attribute section; a missing display falls back to the literal given here.
                en.setGemAttributeDisplay(c.getString("gem.attributes.display",
                        "gem one attribute!!!"));
                en.setGemTemplate(c.getStringList("gem.attributes.lore"));
                en.setGemsTemplate(c.getStringList("gem.lore"));
            }
        }
        // The list comes from the base loader and holds at most one template.
        return list;
    }
}
