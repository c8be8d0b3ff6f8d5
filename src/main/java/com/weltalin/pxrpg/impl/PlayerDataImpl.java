/*
 * Holds one player's RPG state: the classes the player has joined, keyed by type, with one of them
 * as the main class, plus equipment, suit, extra attribute groups, named attribute summaries and
 * fight timing. Level, experience, mana and points are read and written through the main class.
 * State is persisted in a Model row: save turns everything into a MetaCompound and stores it as
 * JSON in the "data", "equip" and "backpack" columns, and load reverses this or sets up the
 * configured default class for a new player. Class joins, removals, levels and main-class changes
 * are mirrored to an external class plugin through the RelationManager, but only for classes
 * marked compatible. The static setMainControl must run before any method that reaches the API.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.compatible.ClassAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.SkillAPI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.tools.json.simple.JSONObject;
import com.weltalin.tools.json.simple.parser.JSONParser;
import com.weltalin.tools.json.simple.parser.ParseException;
import com.weltalin.tools.sql.model.Model;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PlayerDataImpl implements PlayerData {
    /**
     * Static and shared by all instances. Only the first call that finds it null assigns it.
     */
    private static MainControlAdapter mainControl;

    /**
     * Sets the main control.
     *
     * @param mainControlAdapter the main control adapter
     */
    public static void setMainControl(MainControlAdapter mainControlAdapter) {
        if (mainControl == null) {
            mainControl = mainControlAdapter;
        }
    }

    @Override
    public void putSummary(String key, AttributeSummary attributeSummary) {
        // Every summary stored here is added into getAttributeTotal on each call.
        this.attributeSummaries.put(key, attributeSummary);
    }

    @Override
    public AttributeSummary getSummary(String key) {
        return this.attributeSummaries.get(key);
    }

    @Override
    public AttributeSummary removeSummary(String key) {
        return this.attributeSummaries.remove(key);
    }

    @Override
    public boolean hasSummary(String key) {
        return this.attributeSummaries.containsKey(key);
    }

    @Override
    public double getLocHealth() {
        // Set only by fromMetaCompound from the saved "health" value, clamped to at least 1.0. It
        // stays 0 until a save containing health is loaded.
        return locHealth;
    }

    private final PlayerSuit playerSuit;

    private final PlayerEquip playerEquip;

    private final AdapterPlayer player;

    private final Model model;

    private PlayerClass mainClass;

    /**
     * Keyed by Classes.getType(). When the main class is removed and no parent class is held,
     * removePlayerClass picks the first value this map's iterator yields.
     */
    private final Map<String, PlayerClass> playerClasses;

    private long lastAttackTime;

    private double locHealth;

    /**
     * Zero means the player is not in a fight; isFightState checks this before any time
     * comparison.
     */
    private long fightStartTime;

    private final AttributeGroupContainer attributeGroups;

    private final Map<String, AttributeSummary> attributeSummaries;
    /**
     * Never negative, because setAttackSpeed clamps.
     */
    private double attackSpeed;

    /**
     * Instantiates a new Player data.
     *
     * @param adapterPlayer the player
     * @param model         the model
     */
    public PlayerDataImpl(AdapterPlayer adapterPlayer, Model model) {
        // No main class is set here, so the main-class getters need load, fromMetaCompound or
        // joinClass to have called setMainClass first.
        Checks.requireNonNull(adapterPlayer, "adapterPlayer");
        Checks.requireNonNull(model, "model");
        this.player = adapterPlayer;
        this.playerClasses = EmptyLists.newLinkedHashMap();
        this.playerSuit = EmptyLists.newPlayerSuit(this, adapterPlayer);
        this.playerEquip = new PlayerEquipImpl(this);
        this.model = model;
        // The container is given this object, so its set and remove overrides call back into
        // updateData here.
        this.attributeGroups = new PlayerAttributeContainer(new SimpleAttributeGroupGenerator(), this);
        this.attributeSummaries = EmptyLists.newHashMap();
    }

    @Override
    public double getAttackSpeed() {
        return this.attackSpeed;
    }

    @Override
    public void setAttackSpeed(double attackSpeed) {
        // Zero and negative values both store 0; for example, -1.5 becomes 0.
        if (attackSpeed <= 0) attackSpeed = 0;
        this.attackSpeed = attackSpeed;
    }

    @Override
    public long getLastAttackTime() {
        return lastAttackTime;
    }

    @Override
    public void setLastAttackTime(long time) {
        this.lastAttackTime = time;
    }

    @Override
    public PlayerSuit getPlayerSuit() {
        return playerSuit;
    }

    @Override
    public PlayerEquip getEquip() {
        return playerEquip;
    }

    @Override
    public AdapterPlayer getPlayer() {
        return this.player;
    }

    @Override
    public PlayerClass getMainClass() {
        return mainClass;
    }

    /**
     * 检查是否有默认的玩家职业，如果有则不做处理
     */
    private void ensureDefaultClass() {
        // Creates and registers the default class only when it is not already held. If the default
        // id is not registered in the ClassesManager, createPlayerClass returns null, the map is
        // left unchanged and only warnings are logged.
        PxRpgAPI api = mainControl.getApi();
        ClassesManager cm = api.getClassesManager();
        String defaultId = cm.getDefaultId();
        if (!hasPlayerClass(defaultId)) {
            PlayerClass defPc = createPlayerClass(defaultId);
            if (defPc == null) {
                Logger logger = api.getLogger();
                logger.warn("Serious error!!! The default occupation [{0}] does not exist, Please configure the [{1}] node in [{2}]", defaultId, "base.default-class", "config.yml");
                logger.warn("Serious error!!! The default occupation [{0}] does not exist, Please configure the [{1}] node in [{2}]", defaultId, "base.default-class", "config.yml");
                logger.warn("Serious error!!! The default occupation [{0}] does not exist, Please configure the [{1}] node in [{2}]", defaultId, "base.default-class", "config.yml");
            } else {
                putClassEntry(defPc);
                addClassToApi(defPc);
            }
        }
    }

    @Override
    public PlayerClass removePlayerClass(Classes classes) {
        // An unknown type returns null at once, with no plugin call, no main-class change and no
        // update.
        PlayerClass pc = removeClassEntry(classes.getType());
        if (pc == null) {
            return null;
        } else {
            removeClassFromApi(getPlayer(), classes.getType());
        }
        //检查是否有默认的玩家职业，如果有则不做处理
        ensureDefaultClass();
        // This runs after ensureDefaultClass, so the map holds at least the default whenever the
        // default is registered. A new main is picked only if the removed class was the main: its
        // parent if held, otherwise the first remaining class. For example, removing "mage" while
        // holding its parent "novice" makes novice the main.
        if (getMainClass().getClasses().getType().equals(classes.getType())) {
            Classes parent = pc.getClasses().getParent();
            // 优先查询父级 假设还有父级
            if (parent != null && hasPlayerClass(parent.getType())) {
                // 找到父级 设置为主职业
                setMainClass(getPlayerClass(parent.getType()));
            } else {
                // 假设没有父级 使用第一个职业
                Iterator<PlayerClass> pcs = playerClasses.values().iterator();
                if (pcs.hasNext()) {
                    setMainClass(pcs.next());
                    //如果还是没有 则 已经保证了默认存在 直接 选择默认职业
                } else {
                    // Reached only when the map is empty after ensureDefaultClass, that is, when
                    // the default id could not be created.
                    ClassesManager cm = mainControl.getApi().getClassesManager();
                    String defaultId = cm.getDefaultId();
                    setMainClass(getPlayerClass(defaultId));
                }
            }
        }
        // Runs whether or not the main class changed.
        updateData();
        return pc;
    }

    @Override
    public int getMaxClassLevel(List<String> types) {
        // An empty list returns the main class level. Otherwise the result is the highest level
        // among the listed types the player holds, and 0 if none are held. For example, with
        // ["a","b"], a held at level 5 and b not held, the result is 5.
        int max = types.isEmpty() ? this.getLevel() : 0;
        for (String type : types) {
            if (!hasPlayerClass(type)) continue;
            PlayerClass playerClass = getPlayerClass(type);
            max = Math.max(max, playerClass.getLevel());
        }
        return max;
    }

    @Override
    public boolean hasPlayerClass(List<String> types) {
        // Returns true on the first held type; an empty list gives false.
        for (String type : types) {
            if (hasPlayerClass(type)) {
                return true;
            }
        }
        return false;
    }

    private PlayerClass removeClassEntry(String type) {
        PlayerClass remove = this.playerClasses.remove(type);
        return remove;
    }

    private PlayerClass createPlayerClass(String id) {
        PlayerClass pc = null;
        ClassesManager cm = mainControl.getApi().getClassesManager();
        // Builds a class only for a registered id and does not add it to the map. Callers must
        // putClassEntry it and handle a null result.
        if (cm.isRegistered(id)) {
            pc = new PlayerClassImpl(this, getPlayer(), cm.getRegister(id));
        }
        return pc;
    }

    @Override
    public boolean setMainClass(PlayerClass playerClass) {
        // Membership is checked with contains on a snapshot of the map's values. A class that is
        // not already in the map is rejected, so callers put the entry first.
        if (!getClasses().contains(playerClass)) {
            return false;
        }
        mainClass = playerClass;
        //保证数据更新
        getPlayer().updateOriginalHUD();
        // The experience threshold is recomputed for the new main before updateData, so the
        // player-wide refresh sees the new class's values.
        mainClass.updateUpExp();
        updateData();
        getPlayer().updateOriginalHUD();
        //set api
        setMainClassApi(playerClass);
        syncClassLevelApi(playerClass);
        return true;
    }

    private void putClassEntry(PlayerClass pc) {
        // A class with an existing type replaces that entry, which is how the same type can be
        // re-added.
        playerClasses.put(pc.getClasses().getType(), pc);
    }

    @Override
    public boolean hasPlayerClassWithParent(List<String> classType) {
        for (String type : classType) {
            if (hasPlayerClassWithParent(type)) return true;
        }
        return false;
    }

    @Override
    public boolean hasPlayerClassWithParent(String classType) {
        // A direct key match wins first. Otherwise it walks each held class's parent chain, so
        // holding "archmage" whose parent is "mage" satisfies a query for "mage".
        PlayerClass playerClass = this.playerClasses.get(classType);
        if (playerClass != null) return true;
        for (Entry<String, PlayerClass> e : this.playerClasses.entrySet()) {
            Classes classes = e.getValue().getClasses();
            do {
                if (classes.getType().equals(classType))
                    return true;
            } while ((classes = classes.getParent()) != null);
        }
        return false;
    }

    @Override
    public boolean hasPlayerClass(String type) {
        return this.playerClasses.containsKey(type);
    }

    @Override
    public PlayerClass getPlayerClass(String type) {
        return playerClasses.get(type);
    }

    @Override
    public int getLevel() {
        // This and the other main-class delegates below require a main class to have been set.
        return getMainClass().getLevel();
    }

    @Override
    public double getExp() {
        return getMainClass().getExp();
    }

    @Override
    public double getUpExp() {
        return getMainClass().getUpLevelExp();
    }

    @Override
    public void addExp(double exp) {
        // The result is floored at 0; for example, exp 10 plus -25 stores 0. There is no upper
        // clamp here, so leveling is left to canLevel and level.
        double locExp = getMainClass().getExp() + exp;
        setExp(Math.max(0, locExp));
    }

    @Override
    public boolean canUpLevel() {
        return getMainClass().canLevel();
    }

    @Override
    public void setLevel(int level) {
        getMainClass().setLevel(level);
        // Only the main class level is pushed to the class plugin.
        syncClassLevelApi(getMainClass());
    }

    @Override
    public void setExp(double exp) {
        getMainClass().setExp(exp);
    }

    @Override
    public MetaCompound toMetaCompound() {
        // The layout is: "mainClass" as a type string, "classes" mapping each type to its own
        // compound, "others" for attribute groups, "equip", and "health" read from the live
        // player. fromMetaCompound reads the same keys.
        MetaCompound meta = new MetaCompoundImpl();
        meta.set("mainClass", getMainClass().getClasses().getType());
        MetaCompound mc = new MetaCompoundImpl();
        for (Entry<String, PlayerClass> e : this.playerClasses.entrySet()) {
            mc.set(e.getKey(), e.getValue().toMetaCompound());
        }
        meta.set("classes", mc);
        meta.set("others", attributeGroups.toMetaCompound());
        meta.set("equip", playerEquip.toMetaCompound());
        meta.set("health", getPlayer().getHealth());
        return meta;
    }

    @Override
    public void fromMetaCompound(MetaCompound meta) {
        Logger logger = mainControl.getApi().getLogger();
        //classes
        try {
            // 读取职业
            if (meta.isMetaCompound("classes")) {
                MetaCompound classesMap = meta.getMetaCompound("classes");
                // Types already held are skipped, so loading never overwrites an existing class
                // entry. Unregistered types are logged and removed from the class plugin instead
                // of being loaded.
                for (String key : classesMap.getKeys()) {
                    if (!hasPlayerClass(key)) {
                        PlayerClass pc = createPlayerClass(key);
                        if (pc == null) {
                            logger.warn("Class profile does not exist and will be removed from player class list :[{0}] <- [{1}]", key, getPlayer().getName());
                            removeClassFromApi(getPlayer(), key);
                            continue;
                        }
                        MetaCompound classMap = classesMap.getMetaCompound(key);
                        pc.fromMetaCompound(classMap);
                        putClassEntry(pc);
                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the class section is printed and the rest of the load
            // continues with whatever classes were added.
            e.printStackTrace();
        }
        // The default is ensured before the main class is resolved, so the fallback branches below
        // can find it.
        ensureDefaultClass();
        // 读取玩家当前职业
        if (meta.isString("mainClass")) {
            String mainClass = meta.getString("mainClass");
            // 主职业已经实例化以及存在
            if (hasPlayerClass(mainClass)) {
                // A stored main type that is already held is simply made the main; setMainClass
                // also pushes it to the plugin.
                setMainClass(getPlayerClass(mainClass));
            } else {
                ClassesManager cm = mainControl.getApi().getClassesManager();
                //主职业在文件中存在数据
                PlayerClass pc = createPlayerClass(mainClass);
                if (pc != null) {
                    // 检查是否已经存在 如果不存在则添加到玩家职业集合
                    if (!hasPlayerClass(mainClass)) {
                        putClassEntry(pc);
                    }
                    setMainClass(pc);
                } else {
                    // A main type that cannot be created is dropped from the class plugin. The
                    // default class then replaces it: the held one if present, otherwise a fresh
                    // one.
                    removeClassFromApi(getPlayer(), mainClass);
                    //主职业数据错误 尝试设置为默认职业
                    String def = cm.getDefaultId();
                    //该默认职业已经存在 以已存在的为准
                    if (hasPlayerClass(def)) {
                        logger.warn("Career data can not be found: [{0}], the player has a default occupation, will remove the occupation, and the default occupation set to the current occupation", mainClass);
                        setMainClass(getPlayerClass(def));
                    }
                    //以默认职业代替主职业
                    else {
                        if (!cm.isRegistered(def)) {
                            logger.warn("Occupation data does not exist :[{0}], will be replaced with default occupation :[{1}]", mainClass, def);
                            // Throwing here skips restoring the attribute groups, equipment and
                            // health for this load.
                            throw new IllegalStateException("Default occupation does not exist");
                        }
                        PlayerClass defC = createPlayerClass(def);
                        if (!hasPlayerClass(def)) {
                            putClassEntry(defC);
                        }
                        setMainClass(defC);
                    }
                }
            }
        }
        //额外属性组
        try {
            if (meta.isMetaCompound("others")) {
                MetaCompound others = meta.getMetaCompound("others");
                // Unlike the class section, failures here and in the equipment section are
                // rethrown as IllegalStateException with the cause attached.
                attributeGroups.fromMetaCompound(others);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Attribute group data could not be restored", e);
        }
        //装备
        try {
            if (meta.isMetaCompound("equip")) {
                MetaCompound others = meta.getMetaCompound("equip");
                playerEquip.fromMetaCompound(others);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Equipment data could not be restored", e);
        }

        if (meta.contains("health")) {
            this.locHealth = meta.getDouble("health");
            // Values at or below 1.0 become 1.0; for example, 0 or 0.5 load as 1.0. A missing key
            // leaves locHealth unchanged.
            if (this.locHealth <= 1.0) this.locHealth = 1.0;
        }
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // Sums five sources: equipment, extra attribute groups, suit, main class and every stored
        // summary. Only the main class ignores the level argument and uses the main level; for
        // example, with level 30 passed and main level 12, the class part is taken at 12.
        double count = 0;
        count += playerEquip.getAttributeTotal(id, percentage, isMin, level);
        count += attributeGroups.getAttributeTotal(id, percentage, isMin, level);
        count += getPlayerSuit().getAttributeTotal(id, percentage, isMin, level);
        //职业按玩家当前等级计算
        count += getMainClass().getAttributeTotal(id, percentage, isMin, getLevel());
        //额外的数据统计
        for (AttributeSummary as : attributeSummaries.values()) {
            count += as.getAttributeTotal(id, percentage, isMin, level);
        }
        return count;
    }

    // attr

    @Override
    public AttributeGroup getAttributeGroup(String type) {
        return this.attributeGroups.getAttributeGroup(type);
    }

    @Override
    public void setAttributeGroup(String type, AttributeGroup other) {
        // The container's own override also calls updateData on this object.
        this.attributeGroups.setAttributeGroup(type, other);
        updateData();
    }

    @Override
    public AttributeGroup removeAttributeGroup(String type) {
        AttributeGroup attributeGroup = this.attributeGroups.removeAttributeGroup(type);
        if (attributeGroup != null) {
            updateData();
        }
        return attributeGroup;
    }

    // classes

    @Override
    public void joinClass(Classes classes) {
        // Unregistered types are ignored with no state change.
        PlayerClass pc = createPlayerClass(classes.getType());
        if (pc == null) {
            return;
        }
        // 如果存在父职业
        if (classes.isKeepLevel() && classes.hasParent()) {
            // With keepLevel and a parent, the new class first copies the current main level. It
            // is then overridden by the parent's level if the parent is held; for example, main
            // level 20 with a held parent at 15 gives 15, and with no held parent gives 20.
            pc.setLevel(getLevel());
            Classes parent = classes.getParent();
            if (hasPlayerClass(parent.getType())) {
                PlayerClass parentpc = getPlayerClass(parent.getType());
                pc.setLevel(parentpc.getLevel());
            }
        }
        // The entry must be in the map before setMainClass, which rejects classes not held.
        putClassEntry(pc);
        setMainClass(pc);
        // join
        classes.join(getPlayer());
        // add to api
        addClassToApi(pc);
        syncClassLevelApi(pc);
        // set as main
        setMainClassApi(pc);
        // refresh
        updateData();
    }

    @Override
    public boolean quitClass(Classes classes) {
        // removePlayerClass handles main-class reassignment. The level and exp display is then
        // refreshed from whichever class is now main.
        PlayerClass pc = removePlayerClass(classes);
        classes.quit(getPlayer());
        updateOriginalLevel();
        updateOriginalExp();
        removeClassFromApi(getPlayer(), classes.getType());
        updateData();
        // The return value reports whether the class was held, but classes.quit still runs either
        // way.
        return pc != null;
    }

    @Override
    public Collection<PlayerClass> getClasses() {
        // Returns a snapshot copy, so callers cannot alter the class map through it and do not see
        // later changes.
        return EmptyLists.copyArrayListSnapshot(this.playerClasses.values());
    }

    @Override
    public int getPoints() {
        // Always 0, even after setPoints stores points on the main class.
        return 0;
    }

    @Override
    public void setPoints(int points) {
        PlayerClass mainClass = getMainClass();
        mainClass.setPoints(points);
    }

    @Override
    public void join() {
        // On join, groups and equipment start first and level thresholds are recomputed before
        // allLevel checks each class. After that the suit is refreshed, the player-wide update
        // runs, the plugin is synced and the display is updated.
        this.attributeGroups.join();
        this.playerEquip.join();
        updateAllUpLevelExp();
        allLevel();
        getPlayerSuit().refresh();
        updateData();
        //更新兼容
        updateCompatible();
        //更新经验显示
        updateDisplay();
    }

    @Override
    public void quit() {
        this.attributeGroups.quit();
        this.playerEquip.quit();
    }

    @Override
    public boolean save() {
        MetaCompound meta = toMetaCompound();
        // Equipment is split out of the data compound and stored in its own "equip" column, while
        // "data" holds the rest. The cast assumes remove returns the stored compound.
        MetaCompound equip = (MetaCompound) meta.remove("equip");
        model.set("backpack", getPlayer().getBackPackString());
        model.set("data", meta.toJSON().toString());
        model.set("equip", equip.toJSON().toString());
        return model.save();
    }

    @Override
    public boolean load() {
        try {
            // The backpack is restored first; any failure there returns false before class data is
            // touched.
            String equip = this.model.getString("backpack");
            getPlayer().readBackPackString(equip);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        MetaCompound equipMeta = new MetaCompoundImpl();
        try {
            String equip = this.model.getString("equip");
            // A null or blank "equip" column leaves equipMeta empty.
            if (!(equip == null) && !equip.trim().equalsIgnoreCase("")) {
                JSONObject json = (JSONObject) new JSONParser().parse(equip);
                equipMeta.fromJSON(json);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        try {
            String data = this.model.getString("data");
            // Non-blank "data" means a returning player; blank data means a new player who gets
            // the configured default class.
            if (data.trim().length() > 0) {
                JSONObject json = (JSONObject) new JSONParser().parse(data);
                MetaCompound meta = new MetaCompoundImpl();
                meta.fromJSON(json);
                // Equipment is reattached under "equip" so fromMetaCompound sees the same shape
                // toMetaCompound produced.
                meta.set("equip", equipMeta);
                fromMetaCompound(meta);
                //更新套装信息
                getPlayer().updateSuit();
                //更新所有
                getPlayer().updateData();
                //更新表面装备
                getPlayer().updateMinecraftEquipDisplay();
                //更新原版显示
                getPlayer().updateOriginalHUD();
                return true;
            } else {
                //这里是新玩家
                ClassesManager cm = mainControl.getApi().getClassesManager();
                Config config = mainControl.getApi().getConfigManager().getMainConfig();
                // The new-player path reads "base.default-class" from the main config directly,
                // and fails with false if the key is absent or the class is not registered.
                if (!config.contains("base.default-class")) {
                    mainControl.getApi().getLogger().warn("The default occupation does not exist, please set the default occupation");
                    return false;
                }
                String def = config.getString("base.default-class");
                if (cm.isRegistered(def)) {
                    PlayerClass pc = createPlayerClass(def);
                    putClassEntry(pc);
                    setMainClass(pc);
                    return true;
                } else {
                    mainControl.getApi().getLogger().warn("The default career configuration does not exist: [{0}], please create a default career configuration", def);
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Set<String> getAttributeGroupKeys() {
        return this.attributeGroups.getAttributeGroupKeys();
    }

    @Override
    public double getMaxMana() {
        return getMainClass().getMaxMana();
    }

    @Override
    public void setMaxMana(double maxMana) {
        // The value is always stored on the main class. The skill plugin is told only when it is
        // enabled and reports a mana model.
        getMainClass().setMaxMana(maxMana);
        //notice skillapi
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.SKILL)) {
            SkillAPI api = (SkillAPI) rm.getAPI(RelationType.SKILL);
            if (api.hasManaModel()) {
                api.setPlayerMaxMana(getPlayer(), maxMana);
            }
        }
    }

    @Override
    public double getMana() {
        return getMainClass().getMana();
    }

    @Override
    public void addMana(double mana) {
        // The result is floored at 0; for example, mana 5 plus -8 stores 0. No cap against max
        // mana is applied here.
        if ((getMana() + mana) < 0) {
            setMana(0);
        } else {
            setMana(getMana() + mana);
        }
    }

    @Override
    public void setMana(double mana) {
        getMainClass().setMana(mana);
    }

    @Override
    public void joinFight() {
        this.fightStartTime = System.currentTimeMillis();
    }

    @Override
    public void quitFight() {
        this.fightStartTime = 0L;
    }

    @Override
    public boolean isFightState() {
        if (this.fightStartTime == 0L) return false;
        long fightTime = mainControl.getApi().getDamageManager().getFightTime();
        // The player is in a fight while now is before start plus fightTime. For example, start
        // 1000 and fightTime 5000 means in fight until 6000 ms.
        boolean inFight = fightTime + this.fightStartTime > System.currentTimeMillis();
        return inFight;
    }

    @Override
    public boolean hasAttributeGroup(String type) {
        return this.attributeGroups.hasAttributeGroup(type);
    }

    @Override
    public void level(String classes) {
        // Unknown classes, and classes whose canLevel is false, are left unchanged without any
        // signal.
        if (!hasPlayerClass(classes)) {
            return;
        }
        PlayerClass pc = getPlayerClass(classes);
        if (pc.canLevel())
            pc.level();
        // 不能升级的情况没有处理
    }

    @Override
    public void level() {
        getMainClass().level();
    }

    @Override
    public void allLevel() {
        // Each class that can level gets one level call per invocation, and the new level is
        // pushed to the plugin.
        for (PlayerClass pc : this.playerClasses.values()) {
            if (pc.canLevel()) {
                pc.level();
                //同步等级到兼容插件
                syncClassLevelApi(pc);
            }
        }
    }

    /**
     * Update data.
     * 更新数据所有内容
     */
    @Override
    public void updateData() {
        //更新血条显示
        Config config = mainControl.getApi().getConfigManager().getMainConfig();
        // The scale defaults to 20 when unset; 0 or a negative value turns health scaling off.
        int scale = config.getInt("base.player.health-scale", 20);
        if (scale > 0) {
            getPlayer().setHealthScale(scale);
            getPlayer().setHealthScaled(true);
        } else {
            getPlayer().setHealthScaled(false);
        }
        //更新所有玩家数据
        mainControl.getApi().getPlayerDataUpdateManager().update(getPlayer());
    }

    @Override
    public void setJoinServer(String uid) {
        // The "online" column holds the id of the server the player joined, and it is saved
        // immediately. clearJoinServer writes an empty string.
        this.model.set("online", uid);
        this.model.save();
    }

    @Override
    public void clearJoinServer() {
        this.model.set("online", "");
        this.model.save();
    }

    @Override
    public String getJoinServer() {
        return this.model.getString("online");
    }

    /**
     * 将所有职业及等级同步到兼容的职业插件，并同步主职业
     */
    @Override
    public void updateCompatible() {
        //同步所有职业 同步等级
        for (PlayerClass pc : this.playerClasses.values()) {
            // Every held class is offered to the plugin; addClassToApi skips classes the plugin
            // already has.
            addClassToApi(pc);
            syncClassLevelApi(pc);
        }
        setMainClassApi(getMainClass());
        syncClassLevelApi(getMainClass());
    }

    @Override
    public void updateUpLevelExp() {
        getMainClass().updateUpExp();
    }

    @Override
    public void updateAllUpLevelExp() {
        for (PlayerClass pc : this.playerClasses.values()) {
            try {
                // A failure for one class is printed and the loop moves on to the rest.
                pc.updateUpExp();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void updateOriginalLevel() {
        getPlayer().setLevel(getLevel());
    }

    @Override
    public void updateOriginalExp() {
        // The exp bar is the fraction exp divided by the threshold; for example, 30 of 120 gives
        // 0.25. A threshold of 0 or less shows 0 instead of dividing.
        if (getUpExp() <= 0) {
            getPlayer().setExp(0.0f);
        } else {
            getPlayer().setExp((float) (getExp() / getUpExp()));
        }
    }

    @Override
    public void updateDisplay() {
        updateOriginalLevel();
        updateOriginalExp();
    }

    @Override
    public void updateUpLevelExp(String classes) {
        if (!hasPlayerClass(classes)) {
            return;
        }
        getPlayerClass(classes).updateUpExp();
    }

    /**
     * 这个方法只会同步id 不排除同步的插件无此职业
     *
     * @param player    the player
     * @param type      the class type
     */
    private static void removeClassFromApi(AdapterPlayer player, String type) {
        // Acts only for a registered type whose Classes is compatible, and only when the class
        // plugin is enabled and has a class model. Plugin exceptions are printed, not thrown.
        RelationManager rm = mainControl.getApi().getRelationManager();
        ClassesManager cm = mainControl.getApi().getClassesManager();
        if (cm.isRegistered(type)) {
            Classes register = cm.getRegister(type);
            if (register.isCompatible()) {
                if (rm.isEnableAPI(RelationType.CLASS)) {
                    ClassAPI api = (ClassAPI) rm.getAPI(RelationType.CLASS);
                    if (api.hasClassModel()) {
                        try {
                            api.removePlayerClass(player, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same gating as the other plugin helpers: a compatible class, an enabled class
     * plugin and a class model. Errors are printed.
     */
    private static void syncClassLevelApi(PlayerClass pc) {
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (pc.getClasses().isCompatible()) {
            if (rm.isEnableAPI(RelationType.CLASS)) {
                ClassAPI api = (ClassAPI) rm.getAPI(RelationType.CLASS);
                if (api.hasClassModel()) {
                    try {
                        api.setPlayerClassLevel(pc.getPlayer(), pc.getClasses().getType(), pc.getLevel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void addClassToApi(PlayerClass pc) {
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (pc.getClasses().isCompatible()) {
            if (rm.isEnableAPI(RelationType.CLASS)) {
                ClassAPI api = (ClassAPI) rm.getAPI(RelationType.CLASS);
                if (api.hasClassModel()) {
                    // Adds only when the plugin does not already list the type for the player, so
                    // repeated syncs do not add a class twice.
                    if (!api.hasPlayerClass(pc.getPlayer(), pc.getClasses().getType())) {
                        try {
                            api.addPlayerClass(pc.getPlayer(), pc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same gating as syncClassLevelApi and passes the whole PlayerClass to the plugin as
     * the main class.
     */
    private static void setMainClassApi(PlayerClass pc) {
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (pc.getClasses().isCompatible()) {
            if (rm.isEnableAPI(RelationType.CLASS)) {
                ClassAPI api = (ClassAPI) rm.getAPI(RelationType.CLASS);
                if (api.hasClassModel()) {
                    try {
                        api.setMainPlayerClass(pc.getPlayer(), pc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
