/*
 * Loads profession definitions from config files under the "class" path into the classes register,
 * and writes example configs for three sample professions. fromFile turns one file into a
 * ClassesImpl, reading display, level limits, permissions, basic attributes and the damage-types
 * tree. notice then links data parents, parents and repelled classes by the type names found in
 * the register. onEnable makes sure a "none" class is registered. The static adapter, set once by
 * initAdapter, supplies the register, logger, config manager and attribute manager.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ClassesLoader extends Loader {
    private static MainControlAdapter controlAdapter;

    public static void initAdapter(MainControlAdapter mainControlAdapter) {
        if (controlAdapter == null) {
            controlAdapter = mainControlAdapter;
        }
    }

    @Override
    public String getType() {
        return "ClassesLoaderPxRpg";
    }

    @Override
    public String getPath() {
        return "class";
    }

    @Override
    public Register<Classes> getRegister() {
        // The classes manager from the API acts as the register that notice, onEnable and the
        // Loader base class work with.
        return controlAdapter.getApi().getClassesManager();
    }

    protected void warn(String msg, String... args) {
        controlAdapter.getApi().getLogger().warn(msg, args);
    }

    /**
     * Returns true when path exists. Otherwise it logs msg with args and returns tip, so tip
     * decides whether a missing key still counts as present; fromFile passes false to abort the
     * load.
     */
    protected boolean checkPresent(Config config, String path, String msg, boolean tip, String... args) {
        if (!config.contains(path)) {
            warn(msg, args);
            return tip;
        }
        return true;
    }

    /**
     * Writes value and sign entries under basic-attribute for every key the attribute manager
     * reports. Both default to "0", and the keys named in the switch get a level-based value
     * formula or a fixed sign; for example "攻击" gets "{level}*4+20", which gives 60 at level 10. A
     * switch case whose key the manager doesn't report writes nothing.
     */
    private void fillAttributeDefaults(Config config) {
        AttributeConfigManager am = controlAdapter.getApi().getAttributeManager();
        for (String key :
                am.getKeys()) {
            String value = "0";
            String sign = "0";
            switch (key) {
                case "移速":
                case "攻速":
                    sign = "1";
                    break;
                case "攻击":
                    value = "{level}*4+20";
                    break;
                case "防御":
                    value = "{level}*2+10";
                    break;
                case "生命":
                    value = "{level}*30+50";
                    break;
                case "魔法":
                    value = "{level}*3+10";
                    break;
                case "闪避":
                    value = "{level}*1+5";
                    break;
                case "命中":
                    value = "{level}*5+50";
                    break;
                case "爆伤":
                    sign = "1.5";
                    break;
                case "附加伤害":
                    sign = "0.2";
                    break;
                case "魔法恢复":
                case "生命恢复":
                    value = "{level}+60";
                    break;
                default:
                    break;
            }
            config.set("basic-attribute." + key + ".value", value);
            config.set("basic-attribute." + key + ".sign", sign);
        }

        // These single formulas are written whatever attribute keys exist, and they refer to
        // attributes through {att.<key>} placeholders.
        config.set("formula.single.health", "{att.生命}+50");
        config.set("formula.single.mana", "{att.魔法}+10");
        config.set("formula.single.speed", "{att.移速.v}+0.2*{att.移速.s}");
        config.set("formula.single.exp", "{level}*200+50");
        config.set("formula.single.recovery_health", "{att.生命恢复}/60/5");
        config.set("formula.single.recovery_mana", "{att.魔法恢复}/60/5");
        config.set("formula.single.attack_speed", "2*{att.攻速.s}+{att.攻速.v}");
    }

    /**
     * PvE and PvP get the base formulas plus the extra 附加伤害 entry, while EvP gets only the base
     * formulas.
     */
    private void fillPveDamage(Config config, String damageType, String d) {
        fillFormulas(config, "pve", damageType, d);
        fillAdditionalDamage(config, "pve", damageType);
    }

    private void fillPvpDamage(Config config, String damageType, String d) {
        fillFormulas(config, "pvp", damageType, d);
        fillAdditionalDamage(config, "pvp", damageType);
    }

    private void fillEvpDamage(Config config, String damageType, String d) {
        fillFormulas(config, "evp", damageType, d);
    }

    /**
     * Example: fillAllDamage(config, "damage", "物理伤害") writes formula.fight.pve.damage.物理伤害 and
     * the matching pvp and evp entries, and adds 附加伤害 entries under pve and pvp only.
     */
    private void fillAllDamage(Config config, String damageType, String d) {
        fillPveDamage(config, damageType, d);
        fillPvpDamage(config, damageType, d);
        fillEvpDamage(config, damageType, d);
    }

    @Override
    protected YamlNotesWrite getYamlNotesWrite() {
        return YamlNotesWrite.professionConfig;
    }

    /**
     * Writes empty maps at both formula.fight.<path>.<damageType> and
     * damage-types.<path>.<damageType>, so the sections exist but define nothing.
     */
    private void setEmptyFormulas(Config config, String path, String damageType) {
        config.set(String.format("formula.fight.%s.%s", path, damageType), new HashMap<>());
        config.set(String.format("damage-types.%s.%s", path, damageType), new HashMap<>());
    }

    private void setEmptyDamageTypes(Config config, String damageType) {
        setEmptyFormulas(config, "pvp", damageType);
        setEmptyFormulas(config, "pve", damageType);
        setEmptyFormulas(config, "evp", damageType);
    }

    /**
     * The extra entry builds on the previous stage through {last} and {last.value} for hit, crit
     * and damage, and its vampire formula is a constant "0".
     */
    private void fillAdditionalDamage(Config config, String path, String damageType) {
        config.set(String.format("damage-types.%s.%s.%s", path, damageType, "附加伤害"), true);
        config.set(String.format("formula.fight.%s.%s.%s.hit", path, damageType, "附加伤害"), "{last}");
        config.set(String.format("formula.fight.%s.%s.%s.crit", path, damageType, "附加伤害"), "{last}");
        config.set(String.format("formula.fight.%s.%s.%s.damage", path, damageType, "附加伤害"), "{last.value}*{a.附加伤害.s}+{a.附加伤害.v}");
        config.set(String.format("formula.fight.%s.%s.%s.vampire", path, damageType, "附加伤害"), "0");
        config.set(String.format("formula.fight.%s.%s.%s.crit-damage", path, damageType, "附加伤害"), "{last.value}*{a.爆伤.sign}+{a.爆伤.v}");
    }

    /**
     * Only marks the damage type as enabled under pve, pvp and evp; no formulas are written.
     */
    private void fillDamageTypes(Config config, String damageType, String d) {
        enableDamageType(config, "pve", damageType, d);
        enableDamageType(config, "pvp", damageType, d);
        enableDamageType(config, "evp", damageType, d);
    }

    private void enableDamageType(Config config, String path, String damageType, String d) {
        config.set(String.format("damage-types.%s.%s.%s", path, damageType, d), true);
    }

    /**
     * Marks d as enabled and writes five formula strings (hit, crit, damage, vampire, crit-damage)
     * under formula.fight.<path>.<damageType>.<d>, stored as given for the formula engine.
     */
    private void fillFormulas(Config config, String path, String damageType, String d) {
        enableDamageType(config, path, damageType, d);
        config.set(String.format("formula.fight.%s.%s.%s.hit", path, damageType, d), "if(random(0,1),<=,Math.max({a.命中.v}/({a.命中.v}+{v.闪避.v}),0.6){true,false})");
        config.set(String.format("formula.fight.%s.%s.%s.crit", path, damageType, d), "if(random(0,1),<=,{a.暴击.s}{true,false})");
        config.set(String.format("formula.fight.%s.%s.%s.damage", path, damageType, d), "Math.max(1,{a.攻击}-{v.防御})");
        config.set(String.format("formula.fight.%s.%s.%s.vampire", path, damageType, d), "{damage}*{a.吸血.sign}+{a.吸血.value}");
        config.set(String.format("formula.fight.%s.%s.%s.crit-damage", path, damageType, d), "{damage}*{a.爆伤.sign}+{a.爆伤.v}");
    }

    @Override
    public void fillExample(String name, Config config) {
        config.set("display", name);
        config.set("permissions", name);
        config.set("join-max-level", 0);
        config.set("compatible", false);
        config.set("keep-level", true);
        fillDamageTypes(config, "projectiel.arrow", "物理伤害");
        fillDamageTypes(config, "projectiel.arrow", "物理伤害");
        fillDamageTypes(config, "projectiel.snowball", "暗器伤害");
        switch (name) {
            case "战士":
                config.set("max-level", 70);
                config.set("join-min-level", 10);
                config.set("data-parent", "新手");
                config.set("parent", "新手");
                List<String> warRes = EmptyLists.newArrayList();
                warRes.add("弓箭手");
                config.set("repelled", warRes);
                break;
            case "新手":
                config.set("max-level", 10);
                config.set("join-min-level", 0);
                fillAttributeDefaults(config);
                // The empty sections for magic and damage are written before fillAllDamage adds
                // formulas under damage.
                setEmptyDamageTypes(config, "magic");
                setEmptyDamageTypes(config, "damage");
                fillAllDamage(config, "projectiel.arrow", "物理伤害");
                fillAllDamage(config, "projectiel.snowball", "暗器伤害");
                fillAllDamage(config, "damage","物理伤害");
                setEmptyDamageTypes(config, "projectiel.egg");
                setEmptyDamageTypes(config, "projectiel.shulker_bullet");
                setEmptyDamageTypes(config, "projectiel.thrown_exp_bottle");
                setEmptyDamageTypes(config, "projectiel.llama_spit");
                setEmptyDamageTypes(config, "projectiel.ender_pearl");
                setEmptyDamageTypes(config, "projectiel.fireball");
                setEmptyDamageTypes(config, "projectiel.fishing_hook");

                break;
            case "弓箭手":
                config.set("max-level", 70);
                config.set("join-min-level", 10);
                config.set("data-parent", "新手");
                config.set("parent", "新手");
                List<String> arcRes = EmptyLists.newArrayList();
                arcRes.add("战士");
                config.set("repelled", arcRes);
                break;
        }

    }

    @Override
    public List<String> getExampleNames() {
        List<String> list = EmptyLists.newArrayList();
        list.add("新手");
        list.add("战士");
        list.add("弓箭手");
        return list;
    }

    @Override
    public List<Classes> fromFile(File file) {
        List<Classes> list = EmptyLists.newArrayList();
        String type = getFileName(file);
        if (type == null) {
            warn("The file is not a valid configuration file, skip it [{0}]", file.getPath());
            return list;
        }
        Config config = controlAdapter.getApi().getConfigManager().createConfig(file);
        Classes classes = new ClassesImpl();
        classes.setConfig(config);
        classes.setType(type);
        if (!checkPresent(config, "display", "Please enter the display name of the occupation, The file name is: [{0}]", false, file.getPath())) {
            return list;
        }
        classes.setDisplay(config.getString("display"));
        classes.setKeepLevel(config.getBoolean("keep-level", true));
        classes.setCompatible(config.getBoolean("compatible", false));
        classes.setMaxLevel(config.getInt("max-level", 200));
        classes.setJoinMinLevel(config.getInt("join-min-level", 0));
        classes.setJoinMaxLevel(config.getInt("join-max-level", 0));
        classes.setJoinPermissions(config.getString("permissions", ""));
        // Each child key of the basic-attribute section becomes one attribute, as
        // ClassBasicAttributeImpl.fromConfig describes.
        classes.setClassBasicAttribute(ClassBasicAttributeImpl.fromConfig("basic-attribute", config.getConfig("basic-attribute")));
        if (config.contains("damage-types") && config.isConfig("damage-types")) {
            Config damageConfig = config.getConfig("damage-types");
            for (String key :
                    damageConfig.getKeys(true)) {
                if (damageConfig.isString(key)) {
                    classes.setEnableFormula(key, damageConfig.getString(key, "false"));
                } else if (damageConfig.isBoolean(key)) {
                    classes.setEnableFormula(key, Boolean.toString(damageConfig.getBoolean(key, false)));
                }
            }
        }
        list.add(classes);
        return list;
    }

    public String typeOf(Classes classes) {
        return classes.getType();
    }

    @Override
    public void notice() {
        super.notice();
        Logger logger = controlAdapter.getApi().getLogger();
        for (String type :
                getRegister().getKeys()) {
            Classes classes = getRegister().getRegister(type);
            Config config = classes.getConfig();
            if (config == null) {
                continue;
            }
            if (config.contains("data-parent")) {
                String parent = config.getString("data-parent");
                if (!getRegister().isRegistered(parent)) {
                    logger.warn("Professional parent not found: [{0}], please check!", parent);
                    continue;
                }
                classes.setDataParent(getRegister().getRegister(parent));
            }
        }
        for (String type :
                getRegister().getKeys()) {
            Classes classes = getRegister().getRegister(type);
            Config config = classes.getConfig();
            if (config == null) {
                continue;
            }
            if (config.contains("parent") && config.isString("parent")) {
                String upper = config.getString("parent");
                if (!getRegister().isRegistered(upper)) {
                    // {0} takes this class's type and {1} the missing parent name, in argument
                    // order.
                    logger.warn("Parent occupation [{1}] of [{0}] not found", classes.getType(), upper);
                    continue;
                }
                classes.setParent(getRegister().getRegister(upper));
            }
            if (config.contains("repelled") && config.isList("repelled")) {
                List<String> repelleds = classes.getConfig().getStringList("repelled");
                for (String repClass :
                        repelleds) {
                    if (!getRegister().isRegistered(repClass)) {
                        logger.warn("Exclusion occupation [{1}] for [{0}] not found or registered", classes.getType(), repClass);
                        continue;
                    }
                    // addRepelled keys by type, so a name listed twice is stored once.
                    classes.addRepelled(getRegister().getRegister(repClass));
                }
            }
        }
    }

    @Override
    public void onEnable() {
        super.onEnable();
        if (!getRegister().isRegistered("none")) {
            Classes classes = new ClassesImpl();
            classes.setType("none");
            classes.setDisplay("none");
            classes.setMaxLevel(1);
            classes.setJoinPermissions("");
            Register.RegisterData<Classes> crd = Register.createRegisterData("none", controlAdapter.getPlugin(), classes);
            getRegister().register(crd);
        }
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public String getId(Object o) {
        return typeOf((Classes) o);
    }
}
