/*
 * Represents one profession, with level limits, join rules, parent and repelled links, and formula
 * lookups. Fight and single formulas resolve lazily. A cached map entry wins, then this class's
 * config, then the data parent's lookup, and fight formulas finally fall back to the plugin's main
 * config; hits from a config are cached. Attribute totals likewise try this class's basic
 * attributes before the data parent. The static adapter must be set through initAdapter before a
 * fight-formula lookup reaches the main-config fallback.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.ClassBasicAttribute;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.FightFormula;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLevelEvent;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;

public class ClassesImpl implements Classes {
    private static MainControlAdapter controlAdapter;

    /**
     * Only the first adapter is kept; later calls are ignored.
     */
    public static void initAdapter(MainControlAdapter mainControlAdapter) {
        if (controlAdapter == null) {

            controlAdapter=mainControlAdapter;
        }
    }

    @Override
    public boolean hasConfig() {
        return getConfig() != null;
    }

    /**
     * Base paths for lookups: the formula type is appended after a dot. Fight formulas are read as
     * sections, single formulas as strings.
     */
    public static final String FIGHT_FORMULA_PATH = "formula.fight";
    public static final String SINGLE_FORMULA_PATH = "formula.single";
    private String type;
    private Config config;
    /**
     * The data parent supplies inherited formulas and attributes. The plain parent field is used
     * only by isRelatedClass.
     */
    private Classes dataParent;
    private String display;
    private int maxLevel;
    private String permissions;
    private int joinMinLevel;
    private int joinMaxLevel;
    private boolean compatible;
    private boolean keepLevel;
    private Classes parent;
    /**
     * A LinkedHashMap keeps keys in insertion order, and getEnableFormulaKeys exposes that key set
     * directly.
     */
    private final Map<String, String> enableFormulas;
    /**
     * Keyed by each repelled class's type, so two classes with the same type leave only the one
     * added last.
     */
    private final Map<String, Classes> repelled;
    /**
     * Filled by setters and by successful config lookups; nothing in this class removes entries.
     */
    private final Map<String, FightFormula> fightFormulas = EmptyLists.newConcurrentHashMap();
    private ClassBasicAttribute classBasicAttribute;
    private final Map<String, String> singleFormulas = EmptyLists.newConcurrentHashMap();

    @Override
    public String getEnableFormula(String path) {
        return enableFormulas.get(path);
    }

    public ClassesImpl() {
        enableFormulas = EmptyLists.newLinkedHashMap();
        repelled = EmptyLists.newConcurrentHashMap();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public Classes getDataParent() {
        return dataParent;
    }

    @Override
    public void setDataParent(Classes iClasses) {
        this.dataParent = iClasses;
    }

    @Override
    public boolean hasDataParent() {
        return dataParent != null;
    }

    @Override
    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public void join(AdapterPlayer player) {
        player.sendMessage("You joined the [{0}] profession", getDisplay());
    }

    @Override
    public void quit(AdapterPlayer player) {
        player.sendMessage("You left [{0}] career", getDisplay());
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public void setMaxLevel(int level) {
        maxLevel = level;
    }

    @Override
    public FightFormula getFightFormula(String type) {
        // A cached non-null formula is returned before any config is read.
        if (fightFormulas.containsKey(type) && fightFormulas.get(type) != null) {
            return fightFormulas.get(type);
        }
        String path = FIGHT_FORMULA_PATH + "." + type;
        if (config != null && config.contains(path) && config.isConfig(path)) {
            Config locConfig = config.getConfig(path);
            FightFormula formula = FightFormulaImpl.fromConfig(locConfig);
            setFightFormula(type, formula);
            return formula;
        }
        // When a data parent exists, its answer is final even if it is null. Only a class with no
        // data parent consults the main config.
        if (hasDataParent()) {
            return getDataParent().getFightFormula(type);
        }

        // Depends on controlAdapter, so initAdapter must have run before this fallback is reached.
        Config mainConfig = controlAdapter.getApi().getConfigManager().getMainConfig();
        if (mainConfig.contains(path) && mainConfig.isConfig(path)) {
            Config locConfig = mainConfig.getConfig(path);
            FightFormula formula = FightFormulaImpl.fromConfig(locConfig);
            setFightFormula(type, formula);
            return formula;
        } else {
            return null;
        }
    }

    @Override
    public void setFightFormula(String type, FightFormula formula) {
        fightFormulas.put(type, formula);
    }

    @Override
    public void setSingleFormula(String type, String formula) {
        singleFormulas.put(type, formula);
    }

    @Override
    public Collection<String> getSingleFormulaKeySet() {
        Collection<String> list = EmptyLists.newArrayList();
        list.addAll(singleFormulas.keySet());
        if (hasDataParent()) {
            Collection<String> parentKeys = getDataParent().getSingleFormulaKeySet();
            for (String string :
                    parentKeys) {
                if (!list.contains(string)) {
                    list.add(string);
                }
            }
        }
        String path = SINGLE_FORMULA_PATH;
        if (getConfig() != null && getConfig().contains(path) && getConfig().isConfig(path)) {
            Config loc = getConfig().getConfig(path);
            for (String string :
                    loc.getKeys(false)) {
                if (!list.contains(string)) {
                    list.add(string);
                }
            }
        }
        return list;
    }

    @Override
    public String getSingleFormula(String type, String def) {
        if (singleFormulas.containsKey(type) && singleFormulas.get(type) != null) {
            return singleFormulas.get(type);
        }
        String path = SINGLE_FORMULA_PATH + "." + type;
        Config config = getConfig();
        if (config != null && config.contains(path) && config.isString(path)) {
            String formula = config.getString(path);
            setSingleFormula(type, formula);
            return formula;
        }
        if (hasDataParent()) {
            // def is passed down so that the end of the chain returns the caller's default.
            return getDataParent().getSingleFormula(type, def);
        }
        return def;
    }

    @Override
    public String getJoinPermissions() {
        return permissions;
    }

    @Override
    public void setJoinPermissions(String permissions) {
        this.permissions = permissions;
    }

    @Override
    public int getJoinMinLevel() {
        return joinMinLevel;
    }

    @Override
    public void setJoinMinLevel(int level) {
        joinMinLevel = level;
    }

    @Override
    public int getJoinMaxLevel() {
        return joinMaxLevel;
    }

    @Override
    public void setJoinMaxLevel(int level) {
        joinMaxLevel = level;
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        if (classBasicAttribute.hasAttribute(id)) {
            return classBasicAttribute.getAttributeTotal(id, percentage, isMin, level);
        }
        if (hasDataParent()) {
            return getDataParent().getAttributeTotal(id, percentage, isMin, level);
        }
        return 0;
    }

    @Override
    public Set<String> getEnableFormulaKeys() {
        return enableFormulas.keySet();
    }

    @Override
    public void setEnableFormula(String path, String enableFormula) {
        this.enableFormulas.put(path, enableFormula);
    }

    @Override
    public ClassBasicAttribute getClassBasicAttribute() {
        return classBasicAttribute;
    }

    @Override
    public void setClassBasicAttribute(ClassBasicAttribute iClassBasicAttribute) {
        classBasicAttribute = iClassBasicAttribute;
    }

    @Override
    public boolean hasParent() {
        return parent != null;
    }

    @Override
    public Classes getParent() {
        return parent;
    }

    @Override
    public void setParent(Classes classes) {
        parent = classes;
    }

    @Override
    public Collection<Classes> getRepelled() {
        return repelled.values();
    }

    @Override
    public void addRepelled(Classes classes) {
        repelled.put(classes.getType(), classes);
    }

    @Override
    public Classes removeRepelled(Classes classes) {
        return repelled.remove(classes.getType());
    }

    @Override
    public boolean isKeepLevel() {
        return keepLevel;
    }

    @Override
    public void setKeepLevel(boolean keep) {
        this.keepLevel = keep;
    }

    @Override
    public boolean isRelatedClass(Classes cl) {
        if (getType().equals(cl.getType())) {
            return true;
        }
        if (cl.hasParent()) {
            return isRelatedClass(cl.getParent());
        }
        return false;
    }

    @Override
    public boolean callLevelEvent(AdapterPlayer player, int level) {
        PxRpgPlayerLevelEvent evt=new PxRpgPlayerLevelEvent(player,level);
        Bukkit.getPluginManager().callEvent(evt);
        if (evt.isCancelled()){
            return false;
        }
        if (hasConfig()){
            Config config=getConfig();
            // level-cmd.<level> replaces the default list only when that key is a list. Example:
            // on reaching level 5 with a level-cmd.5 list, only those commands run; otherwise
            // level-cmd.default runs.
            List<String> stringList=config.getStringList("level-cmd.default");
            if (config.isList("level-cmd."+level)){
                stringList=config.getStringList("level-cmd."+level);
            }
            for (String cmd:stringList){
                // Both {player.level} and {level} become the plain level number before the command
                // is performed as op.
                player.performOpCommand(cmd.replace("{player.level}", "" + level).replace("{level}", "" + level));
            }
        }
        return true;
    }

    @Override
    public boolean isCompatible() {
        return compatible;
    }

    @Override
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }
}
