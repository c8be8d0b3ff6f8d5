/*
 * Loader for plain item templates stored under "item". Each file becomes at most one template:
 * fromFile takes the id from getFileName, builds the object through the overridable createItem,
 * builds a Config through the config manager, and reads "lore" and "name". The equipment and gem
 * loaders override createItem, the path, the register, the notes and the examples, and extend
 * fromFile after calling it. getId returns a template's type, so the file-derived name is the key.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.template.TemplateItem;

import java.io.File;
import java.util.List;

public class ItemTemplateLoader extends Loader {
    /**
     * One example name; fillExample ignores its name argument and writes the same item example.
     */
    private final List<String>exampleNames;
    private final MainControlAdapter mainControl;
    public ItemTemplateLoader(MainControlAdapter mc){
        mainControl=mc;
        exampleNames=EmptyLists.newArrayList();
        exampleNames.add("示例_道具模板");
    }
    @Override
    public String getType() {
        return "item-template-loader";
    }

    @Override
    public String getPath() {
        return "item";
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.itemConfigDefaults;
    }
    /**
     * Subclasses override this so the rest of fromFile builds their own template type.
     */
    public TemplateItem createItem(){
        return new ItemTemplate();
    }

    @Override
    public Register<TemplateItem> getRegister() {
        return mainControl.getApi().getItemTemplateManager();
    }

    @Override
    public void fillExample(String name, Config config) {
        List<String>lore= EmptyLists.newArrayList();
        lore.add("&f道具ID: {item.id}");
        lore.add("&f道具等级: {item.level}");
        lore.add("&f名字: {item.name}");
        lore.add("&f模板: {item.template}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("{item.introduce}");
        lore.add("&7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m &7&m ");
        lore.add("&f回收价值: {item.price.money} | 回收经验: {item.price.exp} | 回收点券: {item.price.point}");
        lore.add("&f绑定类型: {item.bind}");
        config.set("name","&f{item.name}");
        config.set("lore",lore);
    }

    @Override
    public List<String> getExampleNames(){
        return exampleNames;
    }

    /**
     * Passes the message and its arguments on to the API logger's warn call.
     */
    protected void logWarning(String m,String... args){
        mainControl.getApi().getLogger().warn(m,args);
    }
    @Override
    public List<TemplateItem> fromFile(File file) {
        List<TemplateItem>list=EmptyLists.newArrayList();
        String type=getFileName(file);
        // A file with no usable name is logged and yields an empty list, and no Config is created
        // for it.
        if(type==null){
            logWarning("The file is not a valid configuration file, skip it [{0}]",file.getPath());
            return list;
        }
        TemplateItem it=createItem();
        Config config=mainControl.getApi().getConfigManager().createConfig(file);
        it.setType(type);
        it.setConfig(config);
        String displayPath="lore";
        String namePath="name";
        it.setMainTemplate(config.getStringList(displayPath));
        // A file without "name" gets the "{item.name}" pattern.
        it.setName(config.getString(namePath,"{item.name}"));
        list.add(it);
        return list;
    }

    @Override
    public boolean isLoadOver() {
        // Always reports loading as finished.
        return true;
    }

    public String getTemplateId(TemplateItem templateItem){
        return templateItem.getType();
    }

    @Override
    public String getId(Object o) {
        // Casts without checking, so passing an object that is not a TemplateItem throws
        // ClassCastException.
        return getTemplateId((TemplateItem) o);
    }
}
