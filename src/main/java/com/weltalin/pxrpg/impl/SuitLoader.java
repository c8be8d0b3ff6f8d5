/*
 * Loads suit definitions from configuration files in the suit folder into the suit manager, and
 * writes an example suit file on request. fromFile turns one file into at most one suit: it reads
 * the name, template and equipment id list. It then turns each numbered attribute node into
 * attributes spawned at load time and attaches them to that number. A suit's id is its type, taken
 * from the file name. A file that fails the name or equipment-list check yields an empty list
 * instead of an error.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.io.File;
import java.util.List;

public class SuitLoader extends Loader {

    /**
     * Example file names offered by this loader; fillExample writes the content for them.
     */
    private final List<String> exampleNames;
    private final MainControlAdapter adapter;

    public SuitLoader(MainControlAdapter iMainControlAdapter) {
        this.adapter = iMainControlAdapter;
        exampleNames = EmptyLists.newArrayList();
        exampleNames.add("示例_套装");
    }

    @Override
    public void onEnable() {

    }

    @Override
    public Register<Suit> getRegister() {
        return adapter.getApi().getSuitManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.suitAttributeDefaults;
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public String getPath() {
        return "suit";
    }

    @Override
    public String getType() {
        return "SuitLoader";
    }

    /**
     * Forwards to the API logger; the {0}-style placeholders are filled from args in order.
     */
    protected void warn2(String msg, String... args) {
        adapter.getApi().getLogger().warn(msg, args);
    }

    @Override
    public void fillExample(String name, Config config) {
        // Builds an example with eight equipment ids, a name, a template, and attribute nodes for
        // the numbers 2 through 6. Each entry under a node has an id, min, max and sign. min and
        // max are written as strings because fromFile skips an entry whose min is not a string.
        List<String> es = EmptyLists.newArrayList();
        es.add("示例_武器");
        es.add("示例_头盔");
        es.add("示例_盔甲");
        es.add("示例_护腿");
        es.add("示例_靴子");
        es.add("示例_符文");
        es.add("示例_抛物_雪球");
        es.add("示例_弓箭");

        config.set("equips", es);
        config.set("name", "示例_套装_名称");
        config.set("template", "示例_套装模板");

        config.set("attributes." +
                "2." +
                "示例_套装属性_2_固定值_攻击.id", "攻击");
        config.set("attributes." + "2." + "示例_套装属性_2_固定值_攻击.min", "100");
        config.set("attributes." + "2." + "示例_套装属性_2_固定值_攻击.max", "100");
        config.set("attributes." + "2." + "示例_套装属性_2_固定值_攻击.sign", false);

        config.set("attributes." +
                "3." +
                "示例_套装属性_3_固定值_防御.id", "防御");
        config.set("attributes." + "3." + "示例_套装属性_3_固定值_防御.min", "200");
        config.set("attributes." + "3." + "示例_套装属性_3_固定值_防御.max", "200");
        config.set("attributes." + "3." + "示例_套装属性_3_固定值_防御.sign", false);

        //自填数字为 该套装件数要求
        config.set("attributes." +
                "4." +
                "示例_套装属性_4_百分比_攻击.id", "攻击");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_攻击.min", "1");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_攻击.max", "1");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_攻击.sign", true);

        config.set("attributes." +
                "4." +
                "示例_套装属性_4_百分比_防御.id", "防御");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_防御.min", "0.5");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_防御.max", "0.5");
        config.set("attributes." + "4." + "示例_套装属性_4_百分比_防御.sign", true);

        //自填数字为 该套装件数要求
        config.set("attributes." +
                "5." +
                "示例_套装属性_5_百分比_防御.id", "防御");
        config.set("attributes." + "5." + "示例_套装属性_5_百分比_防御.min", "1");
        config.set("attributes." + "5." + "示例_套装属性_5_百分比_防御.max", "1");
        config.set("attributes." + "5." + "示例_套装属性_5_百分比_防御.sign", true);

        //自填数字为 该套装件数要求
        config.set("attributes." +
                "6." +
                "示例_套装属性_6_百分比_吸血.id", "吸血");
        config.set("attributes." + "6." + "示例_套装属性_6_百分比_吸血.min", "0.05");
        config.set("attributes." + "6." + "示例_套装属性_6_百分比_吸血.max", "0.05");
        config.set("attributes." + "6." + "示例_套装属性_6_百分比_吸血.sign", true);
    }

    @Override
    public List<String> getExampleNames() {
        return exampleNames;
    }

    @Override
    public String getId(Object o) {
        return getSuitType((Suit) o);
    }

    @Override
    public List<Suit> fromFile(File file) {
        List<Suit> list = EmptyLists.newArrayList();

        // getFileName returns null for files that are not valid configuration files. Otherwise the
        // name becomes the suit's type and therefore its registry id.
        String type = getFileName(file);
        if (type == null) {
            warn2("The file is not a valid configuration file, skip it [{0}]", file.getPath());
            return list;
        }
        PxRpgAPI mainControl = adapter.getApi();

        Config config = mainControl.getConfigManager().createConfig(file);
        Suit suit = new SuitImpl();
        Logger logger = mainControl.getLogger();

        // A text name is required. Without one the file produces no suit.
        if (!config.contains("name") || !config.isString("name")) {
            logger.warn("Set name can only be text: [{0}] -> [{1}]", config.getFile().getPath(), "name");
            return list;
        }

        // A missing template falls back to the default player suit template id.
        String tempSuit = config.getString("template", mainControl.getPlayerSuitTemplateManager().getDefaultId());
        suit.setSuitTemplate(tempSuit);
        suit.setName(config.getString("name"));
        suit.setType(type);

        // Without an equipment list the whole file is skipped, and this is logged only at debug
        // level.
        if (!config.isList("equips")) {
            logger.debug("The list of props in the package does not exist, please check: [{0}] -> [{1}]", "config", config.getFile().getPath(), "equips");
            return list;
        }
        List<String> stringList = config.getStringList("equips");

        for (String equipId : stringList) {
            suit.addEquip(equipId);
        }

        // With no attributes section, the suit is still returned with just its equipment.
        if (!config.isConfig("attributes")) {
            list.add(suit);
            return list;
        }
        AttributeConfigManager acm = mainControl.getAttributeManager();
        Config attributes = config.getConfig("attributes");

        for (String key : attributes.getKeys(false)) {
            // Only all-digit keys pass, because the key is parsed below with Integer.valueOf and
            // becomes the amount passed to addAmountAttribute. For example, node "4" attaches its
            // entries under amount 4.
            if (!key.matches("^\\d+$")) {
                logger.debug("Nodes can only be numbers, paths: [{0}] - > [{1}]", "config", config.getFile().getPath(), key);
                continue;
            }
            if (!attributes.isConfig(key)) {
                logger.debug("Set attribute node error, unable to continue to identify, please check: [{0}] -> [{1}]", "config", config.getFile().getPath(), key);
                continue;
            }
            Config att = attributes.getConfig(key);
            for (String id : att.getKeys(false)) {
                // Each entry needs a string id that names a registered attribute config, and a
                // string min. A failing entry is skipped on its own, so one bad entry does not
                // drop the rest of the suit.
                if (!att.contains(id + ".id") || !att.isString(id + ".id")) {
                    logger.debug("The property ID of the property configuration formula cannot be empty, and the path is :[{0}] -> [{1}] -> [{2}] -> [{3}]", "config", config.getFile().getPath(), key, id, "id");
                    continue;
                }
                if (!att.contains(id + ".min") || !att.isString(id + ".min")) {
                    logger.debug("Property configuration MIN cannot be empty, path is :[{0}] -> [{1}] -> [{2}] -> [{3}]", "config", config.getFile().getPath(), key, id, "min");
                    continue;
                }
                String typeString = att.getString(id + ".id");
                int amount = Integer.valueOf(key);
                if (!acm.isRegistered(typeString)) {
                    logger.debug("Custom attribute type not found, path :[{0}] -> [{1}] -> [{2}] -> [{3}]", "config", config.getFile().getPath(), key, id, typeString);
                    continue;
                }
                AttributeConfig ac = acm.getRegister(typeString);

                String min = att.getString(id + ".min");
                // An absent max becomes the literal text {min}, and an absent sign becomes false.
                String max = att.getString(id + ".max", "{min}");
                boolean sign = att.getBoolean(id + ".sign", false);

                AttributeData attributeData = new AttributeDataImpl();
                attributeData.setId(typeString);
                attributeData.setMin(min);
                attributeData.setMax(max);
                attributeData.setSign(sign);
                attributeData.setAttributeConfig(ac);
                attributeData.setConfig(att.getConfig(id));
                // The attribute is spawned once here at load time, with floating range 0 and a
                // fresh TextReplacer. That spawned attribute is what the suit keeps for this
                // amount.
                attributeData.setFloatingRange(0);
                Attribute attribute = attributeData.spawnAttribute(new TextReplacer(), 0);
                suit.addAmountAttribute(amount, attribute);
            }
        }

        list.add(suit);

        return list;
    }

    /**
     * getId calls this, so a suit's registry id is the type fromFile took from the file name.
     */
    public String getSuitType(Suit o) {
        return o.getType();
    }


}
