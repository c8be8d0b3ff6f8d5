/*
 * Loads equipment item configurations from the "equip" path and writes example equipment files.
 * fromFile lets the inherited ItemConfigLoader parse the file, then keeps only results that are
 * EquipConfig, have both "equip-type" and "demand.class", and name a registered equip type; for
 * those it copies class and level demands, the strengthen, reset and open-hole flags, the
 * not-appraisal template and attribute group lists onto the config. fillExample builds on the base
 * example and adds price, template, flags, demand and per-example type and attribute settings for
 * each name in the list the constructor fills. createItemConfig supplies EquipConfigImpl
 * instances.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class EquipConfigLoader extends ItemConfigLoader {
    private final MainControlAdapter mainAdapter;
    /**
     * Example names in a fixed order; getExampleNames hands out this same list, so a caller that
     * changes it changes what this loader reports.
     */
    private final List<String> exampleNames = EmptyLists.newArrayList();
    public EquipConfigLoader(MainControlAdapter mainControlAdapter){
        exampleNames.add("示例_武器");
        exampleNames.add("示例_头盔");
        exampleNames.add("示例_盔甲");
        exampleNames.add("示例_护腿");
        exampleNames.add("示例_靴子");
        exampleNames.add("示例_符文");
        exampleNames.add("示例_弓箭");
        exampleNames.add("示例_抛物_雪球");
        exampleNames.add("示例_副手武器");
        mainAdapter = mainControlAdapter;
    }

    @Override
    public Register<ItemConfig> getRegister() {
        // Loaded equipment configs belong in the API's equipment manager.
        return mainAdapter.getApi().getEquipManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.equipTypeDocs;
    }

    @Override
    public void fillExample(String name, Config config) {
        // The base example is written first and the equipment keys are added after it.
        super.fillExample(name, config);
        // Prices are stored as expression text rather than numbers; money is the equipment price
        // placeholder plus 1, the other three are the placeholder alone.
        config.set("price.exp", "{equip.attribute.price}");
        config.set("price.money","1+{equip.attribute.price}");
        config.set("price.point", "{equip.attribute.price}");
        config.set("price.score", "{equip.attribute.price}");
        config.set("template", "示例_装备模板");
        config.set("template-not-appraisal", "示例_未鉴定装备模板");
        List<String> introduce = EmptyLists.newArrayList();
        List<String> basic = EmptyLists.newArrayList();
        List<String> add = EmptyLists.newArrayList();
        // The three flags start true for every example; only the rune case below turns them off.
        config.set("can-streng",true);
        config.set("can-reset",true);
        config.set("can-open-hole",true);
        // Each case sets the item type, the basic and random attribute group names and
        // "equip-type"; a name not listed falls to default and leaves both lists and "introduce"
        // empty and sets no "type" or "equip-type".
        switch (name) {
            case "示例_武器" -> {
                introduce.add("这是一个武器");
                config.set("type", "diamond_sword");
                basic.add("基础属性示例_武器");
                add.add("随机属性示例_武器");
                config.set("equip-type", "剑");
            }
            case "示例_副手武器" -> {
                introduce.add("这是一个副手武器");
                config.set("type", "stone_sword");
                basic.add("基础属性示例_武器");
                add.add("随机属性示例_武器");
                config.set("equip-type", "副手");
            }
            case "示例_弓箭" -> {
                introduce.add("这是一个弓箭");
                config.set("type", "bow");
                basic.add("基础属性示例_武器");
                add.add("随机属性示例_武器");
                config.set("equip-type", "弓箭");
            }
            case "示例_盔甲" -> {
                introduce.add("这是一个盔甲");
                basic.add("基础属性示例_盔甲");
                add.add("随机属性示例_盔甲");
                config.set("type", "diamond_chestplate");
                config.set("equip-type", "盔甲");
            }
            case "示例_护腿" -> {
                introduce.add("这是一个护腿");
                basic.add("基础属性示例_盔甲");
                add.add("随机属性示例_盔甲");
                config.set("type", "diamond_leggings");
                config.set("equip-type", "护腿");
            }
            case "示例_靴子" -> {
                introduce.add("这是一个鞋子");
                basic.add("基础属性示例_盔甲");
                add.add("随机属性示例_盔甲");
                config.set("type", "diamond_boots");
                config.set("equip-type", "靴子");
            }
            case "示例_头盔" -> {
                introduce.add("这是一个头盔");
                basic.add("基础属性示例_盔甲");
                add.add("随机属性示例_盔甲");
                config.set("type", "diamond_helmet");
                config.set("equip-type", "头盔");
            }
            case "示例_抛物_雪球" -> {
                introduce.add("这是一个抛物");
                basic.add("基础属性示例_武器");
                add.add("随机属性示例_武器");
                config.set("type", "snow_ball");
                config.set("equip-type", "暗器");
            }
            case "示例_符文" -> {
                introduce.add("这是一个符文");
                basic.add("基础属性示例_符文");
                add.add("随机属性示例_符文");
                config.set("type", "paper");
                config.set("equip-type", "符文");
                // Runes override the three flags set to true above.
                config.set("can-streng",false);
                config.set("can-reset",false);
                config.set("can-open-hole",false);
            }
            default -> {
            }
        }
        // Written even when empty, so the default case still produces both attribute keys.
        config.set("attributes.basic", basic);
        config.set("attributes.add", add);
        // Class demand is written as a one-entry list; fromFile also accepts a single string.
        List<String> clazz = EmptyLists.newArrayList();
        clazz.add("新手");
        config.set("demand.class", clazz);
        // Same placeholder that fromFile uses as its default when "demand.level" is absent.
        config.set("demand.level", "{item.level}");
        config.set("introduce", introduce);
    }

    @Override
    public List<String> getExampleNames() {
        return exampleNames;
    }

    @Override
    public List<ItemConfig> fromFile(File file) {
        // Only configs that pass every check reach this list; the rest are dropped.
        List<ItemConfig> newList = EmptyLists.newArrayList();
        List<ItemConfig> list = super.fromFile(file);
        for (ItemConfig itemConfig : list) {
            if (itemConfig instanceof EquipConfig) {
                Config config = itemConfig.getConfig();
                EquipConfig ec = (EquipConfig) itemConfig;
                // Both keys must be present; because of &&, a missing "equip-type" means the
                // "demand.class" check and its message never run.
                if (checkConfigContains(config, "equip-type", "Equipment type cannot be empty, path: [{0}], node: [{1}]", false, config.getFile().getPath(), "equip-type") && checkConfigContains(config, "demand.class", "Equipment occupational requirements can not be empty, path: [{0}], node: [{1}]", false, config.getFile().getPath(), "demand.class")) {
                    String equipType = config.getString("equip-type");
                    EquipTypeManager etm = mainAdapter.getApi().getEquipTypeManager();
                    // An unregistered equip type is logged at debug level and the config is
                    // skipped, so no item is produced for it.
                    if (!etm.isRegistered(equipType)) {
                        mainAdapter.getApi().getLogger().debug("If the equipment type is not found, the item cannot be generated, The path is :[{0}] -> [{1}]", "config", config.getFile().getPath(), equipType);
                        continue;
                    }
                    ec.setEquipType(etm.getRegister(equipType));
                    // "demand.class" may be a list or a single string; any other value adds no
                    // class demand.
                    if (config.isList("demand.class")) {
                        ec.addNeedClass(config.getStringList("demand.class"));
                    } else if (config.isString("demand.class")) {
                        ec.addNeedClass(config.getString("demand.class"));
                    }
                    // Defaults for absent keys match the example: level placeholder, all three
                    // flags true, the example not-appraisal template.
                    ec.setNeedLevel(config.getString("demand.level", "{item.level}"));
                    ec.setCanStreng(config.getBoolean("can-streng",true));
                    ec.setCanOpenHole(config.getBoolean("can-open-hole",true));
                    ec.setCanReset(config.getBoolean("can-reset",true));
                    ec.setNotAppraisalTemplate(config.getString("template-not-appraisal", "示例_未鉴定装备模板"));
                    AttributeGroupTypeManager eatm = mainAdapter.getApi().getAttributeGroupTypeManager();
                    // For each registered attribute group key, "attributes.<key>" is copied only
                    // when it is a list; with groups "basic" and "add", the example's two lists
                    // are copied and a plain string under either key is ignored.
                    for (String key : eatm.getKeys()) {
                        AttributeGroupType eat = eatm.getRegister(key);
                        if (config.contains("attributes." + key))
                            if (config.isList("attributes." + key))
                                ec.setAttributeGroupConfigs(key, config.getStringList("attributes." + key));
                    }
                    newList.add(itemConfig);
                }
            } else {
                // Results that are not EquipConfig are logged at debug level and left out of the
                // returned list.
                this.mainAdapter.getApi().getLogger().debug("Equipment configuration loading failed, the path is: [{0}]", "config", itemConfig.getConfig().getFile().getPath());
            }
        }
        return newList;
    }


    @Override
    public void onEnable() {

    }

    @Override
    protected ItemConfig createItemConfig() {
        // Gives the base loader an equipment implementation to fill, so its results can pass the
        // EquipConfig check in fromFile.
        return new EquipConfigImpl();
    }

    @Override
    public String getPath() {
        return "equip";
    }

    @Override
    public String getType() {
        return "equip-config-loader";
    }
}
