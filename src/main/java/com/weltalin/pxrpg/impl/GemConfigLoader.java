/*
 * Loads gem item configs from the "gem" folder on top of ItemConfigLoader and registers them with
 * the gem manager. fromFile takes the parent's parsed items, keeps only gem configs that name a
 * registered gem type and have "inlaid-equip-type", and copies the equip types, the identical
 * count, the gem type and the attribute group lists onto each gem. fillExample writes sample YAML
 * for the two example names returned by getExampleNames.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.type.GemTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class GemConfigLoader extends ItemConfigLoader{
    private final MainControlAdapter adapter;
    /**
     * The two example file names are added in the constructor; fillExample switches on exactly
     * these strings, so a renamed entry here gets no type-specific values.
     */
    private final List<String> exampleNames=EmptyLists.newArrayList();


    public GemConfigLoader(MainControlAdapter adapter){
        exampleNames.add("示例_宝石1");
        exampleNames.add("示例_宝石2");
        this.adapter=adapter;
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.inlaidEquipDocs;
    }

    @Override
    public Register<ItemConfig> getRegister() {
        return adapter.getApi().getGemManager();
    }

    @Override
    public void fillExample(String name, Config config) {
        // Price formulas all reference the {gem.attribute.price} placeholder; money adds 1 to it.
        super.fillExample(name, config);
        config.set("price.exp","{gem.attribute.price}");
        config.set("price.money","1+{gem.attribute.price}");
        config.set("price.point","{gem.attribute.price}");
        config.set("price.score","{gem.attribute.price}");

        List<String> introduce= EmptyLists.newArrayList();
        List<String> inset= EmptyLists.newArrayList();
        List<String> basic= EmptyLists.newArrayList();
        List<String> add= EmptyLists.newArrayList();
        // A name outside the two cases leaves the four lists empty, but template, identical and
        // the empty lists are still written.
        switch (name){
            case "示例_宝石1":{
                introduce.add("力量型宝石");
                config.set("type","diamond");
                config.set("gem-type","力量型");
                inset.add("剑");
                inset.add("副手");
                inset.add("戒指");
                inset.add("项链");
                inset.add("弓箭");
                basic.add("基础属性示例_宝石1");
                add.add("随机属性示例_宝石1");
                break;
            }
            case "示例_宝石2":{
                introduce.add("智慧型宝石");
                config.set("type","emerald");
                config.set("gem-type","智慧型");
                inset.add("盔甲");
                inset.add("护腿");
                inset.add("靴子");
                inset.add("手镯");
                inset.add("头盔");
                basic.add("基础属性示例_宝石2");
                add.add("随机属性示例_宝石2");
                break;
            }
        }
        config.set("template","示例_宝石模板");
        config.set("inlaid-equip-type",inset);
        config.set("attributes.basic",basic);
        config.set("attributes.add",add);
        config.set("identical",1);
        config.set("introduce",introduce);
    }

    @Override
    public List<String> getExampleNames() {
        return exampleNames;
    }

    @Override
    public List<ItemConfig> fromFile(File file) {
        List<ItemConfig> newList=EmptyLists.newArrayList();
        // The parent builds the items through createItemConfig, so they are normally
        // GemConfigImpl; anything else is logged and dropped.
        List<ItemConfig> list = super.fromFile(file);
        for(ItemConfig itemConfig:list){
            if(!(itemConfig instanceof GemConfig)){
                adapter.getApi().getLogger().debug("[{0}] configuration loading failed, the path is: [{1}]","config",
                        "Gem",itemConfig.getConfig().getFile().getPath());
                continue;
            }
            Config config=itemConfig.getConfig();
            GemConfig gc=(GemConfig)itemConfig;
            // The required checks run before any setter, so a rejected item is never left
            // half-filled in the result.
            if(!checkConfigContains(config,"gem-type","[{0}] type cannot be empty, path: [{1}], node: [{2}]",
                    false,"Gem",config.getFile().getPath(),"gem-type")){
                continue;
            }
            if(!checkConfigContains(config,"inlaid-equip-type","Please enter the equipment type [{0}] -> [{1}]",
                    false,"Gem",config.getFile().getPath(),"inlaid-equip-type")){
                continue;
            }
            String gemType=config.getString("gem-type");
            GemTypeManager gtm=adapter.getApi().getGemTypeManager();
            // Gem types must be registered before loading; an unknown type drops the whole item.
            if(!gtm.isRegistered(gemType)){
                adapter.getApi().getLogger().debug("If the [{0}] type is not found, the item " +
                        "cannot be generated, The path is :[{1}] -> [{2}]","config","Gem",
                        config.getFile().getPath(),gemType);
                continue;
            }
            List<String> canInlaidEquipType=EmptyLists.newArrayList();
            EquipTypeManager etm=adapter.getApi().getEquipTypeManager();
            // Unregistered equip types are logged and left out of the list, but the gem itself is
            // still kept with the remaining types, even if none remain.
            for(String t:config.getStringList("inlaid-equip-type")){
                if(!etm.isRegistered(t)){
                    adapter.getApi().getLogger().debug("Gem inlay equipment type [{0}] not found, gem [{1}] will not be loaded","config",
                            t,itemConfig.getId());
                    continue;
                }
                canInlaidEquipType.add(t);
            }
            gc.setCanInlaidEquipType(canInlaidEquipType);
            // The default is 1 when the key is absent, and values below 1 are raised to 1; for
            // example identical: 0 or -3 becomes 1.
            int number=config.getInt("identical",1);
            if(number<1){
                number=1;
            }
            gc.setIdentical(number);
            gc.setGemType(gemType);
            //获取属性配置
            AttributeGroupTypeManager eatm=adapter.getApi().getAttributeGroupTypeManager();
            // Only attribute group types that are registered are read, so a list under an
            // unregistered key such as "attributes.foo" is ignored; keys that are present but not
            // lists are skipped too.
            for(String key:eatm.getKeys()){
                AttributeGroupType agt=eatm.getRegister(key);
                if(!config.contains("attributes." + key)){
                    continue;
                }
                if(!config.isList("attributes." + key)){
                    continue;
                }
                gc.setAttributeGroupConfigs(key,config.getStringList("attributes." + key));
            }

            newList.add(itemConfig);
        }
        return newList;
    }

    @Override
    public void onEnable() {

    }

    @Override
    protected ItemConfig createItemConfig() {
        // Supplies the concrete type the parent instantiates, which is why the GemConfig cast in
        // fromFile normally succeeds.
        return new GemConfigImpl();
    }

    @Override
    public String getPath() {
        return "gem";
    }

    @Override
    public String getType() {
        return "gem-config-loader";
    }
}
