/*
 * Turns each attribute YAML config into one AttributeConfig and fills example configs for a fixed
 * list of attribute names, under the loader path "attribute". fillExample seeds an example with
 * its name, an empty tip list and shared price and streng formulas, then overrides some keys for
 * particular names. fromFile reads a config back: it skips files without a usable file name or
 * without a name key, copies every text entry under price as a price formula, and then copies the
 * remaining keys with fallbacks. Loaded configs go to the API's attribute manager, reached through
 * the MainControlAdapter passed to the constructor.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttributeConfigLoader extends Loader<AttributeConfig> {

    private final MainControlAdapter mainControl;

    public AttributeConfigLoader(MainControlAdapter mainControlAdapter) {
        this.mainControl = mainControlAdapter;
    }

    @Override
    public Register<AttributeConfig> getRegister() {
        return mainControl.getApi().getAttributeManager();
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.priceAttributeDocs;
    }

    /**
     * The formulas keep their {placeholder} tokens unresolved. range, view and affected-by-streng
     * all start true, so only the names handled in fillExample's switch need to turn them off.
     */
    private void applyDefaults(Config config) {
        config.set("price.score", "({attribute.value.min}*8+{attribute.value.max}*10)/3+{attribute.sign.min}*30+{attribute.sign.max}*35");
        config.set("price.money", "{attribute.value.min}*2+{attribute.sign.min}*500");
        config.set("price.point", "0");
        config.set("price.exp", "{attribute.value.min}*2+{attribute.sign.min}*300");
        config.set("streng", "{streng.value}*({streng.level}*{streng.level}/206+0.08)");
        config.set("view", true);
        config.set("affected-by-streng", true);
        config.set("range", true);
    }

    @Override
    public void fillExample(String name, Config config) {
        config.set("name", name);
        List<String> tip = EmptyLists.newEmptyArrayList();
        config.set("tip", tip);
        applyDefaults(config);
        // Four names only lose range. The two notice entries get a prefixed display name, are
        // hidden, ignore strengthening and cost nothing, and they add one extra custom price key
        // to show that price.* accepts any child name.
        switch (name) {
            case "生命" -> config.set("range", false);
            case "魔法" -> config.set("range", false);
            case "移速" -> config.set("range", false);
            case "攻速" -> config.set("range", false);
            case "注释_一个文件等于一个属性", "注释_可创建N个自定义文件" -> {
                config.set("name", "显示名_" + name);
                config.set("view", false);
                config.set("range", false);
                config.set("affected-by-streng", false);
                config.set("price.score", "0");
                config.set("price.money", "0");
                config.set("price.point", "0");
                config.set("price.exp", "0");
                config.set("price.示例_这个也可以创建自定义", "250");
                config.set("streng", "0");
            }
        }
    }

    @Override
    public List<String> getExampleNames() {
        List<String> list = EmptyLists.newEmptyArrayList();
        list.add("攻击");
        list.add("防御");
        list.add("命中");
        list.add("闪避");
        list.add("吸血");
        list.add("生命");
        list.add("魔法");
        list.add("暴击");
        list.add("爆伤");
        list.add("经验加成");
        list.add("点券加成");
        list.add("金币加成");
        list.add("移速");
        list.add("魔法恢复");
        list.add("生命恢复");
        list.add("攻速");
        list.add("附加伤害");
        list.add("注释_一个文件等于一个属性");
        list.add("注释_可创建N个自定义文件");
        return list;
    }

    protected void logWarning(String msg, String... args) {
        mainControl.getApi().getLogger().warn(msg, args);
    }

    /**
     * Returns true when path exists. Otherwise it logs msg with args and returns tip, so the
     * caller decides whether a missing key stops loading (false) or is tolerated (true).
     */
    protected boolean requireKey(Config config, String path, String msg, boolean tip, final String... args) {
        if (!config.contains(path)){
            logWarning(msg, args);
            return tip;
        }
        return true;
    }


    @Override
    public List<AttributeConfig> fromFile(File file) {
        List<AttributeConfig> list = EmptyLists.newEmptyArrayList();
        PxRpgAPI api = mainControl.getApi();
        Config config = api.getConfigManager().createConfig(file);
        // A null file name marks a file that is not a loadable config, and an empty list is
        // returned instead of null.
        String type = getFileName(file);
        if (type == null) {
            api.getLogger().debug("The file is not a valid configuration file, skip it [{0}]", "config",file.getPath());
            return list;
        }
        // Passing false makes a missing name key abort this file.
        if (!requireKey(config, "name", "The attribute name cannot be empty, Check that the path is [{0}]", false,file.getPath())) {
            return list;
        }
        AttributeConfigImpl attributeConfig = new AttributeConfigImpl();
        // Each string under price becomes an add-point formula keyed by its child name, for
        // example price.money is stored under "money". Non-string values are only logged at debug
        // level and then dropped.
        if (config.isConfig("price")) {
            Config priceConfig = config.getConfig("price");
            for (String key : priceConfig.getKeys(false)) {
                if (priceConfig.isString(key)) {
                    attributeConfig.setAddPoint(key, priceConfig.getString(key));
                } else {
                    api.getLogger().debug("The extra value of property can only be text [{0}] -> [{1}]", "config", file.getPath(), "price." + key);
                }
            }
        }
        // These fallbacks differ from fillExample's defaults: range falls back to false and streng
        // to "0" when the keys are absent.
        attributeConfig.setConfigId(type);
        attributeConfig.setConfig(config);
        attributeConfig.setName(config.getString("name"));
        attributeConfig.setTip(config.getStringList("tip"));
        attributeConfig.setFormulaStreng(config.getString("streng", "0"));
        attributeConfig.setRange(config.getBoolean("range", false));
        attributeConfig.setView(config.getBoolean("view", true));
        attributeConfig.setAffectedByStreng(config.getBoolean("affected-by-streng", true));
        // On success, exactly one config is returned per file.
        list.add(attributeConfig);
        return list;
    }

    @Override
    public String getId(
            @NotNull final AttributeConfig attributeConfig
    ) {
        return attributeConfig.getId();
    }

    @Override
    public String getPath() {
        return "attribute";
    }

    @Override
    public String getType() {
        return "attribute-config-loader";
    }
}
