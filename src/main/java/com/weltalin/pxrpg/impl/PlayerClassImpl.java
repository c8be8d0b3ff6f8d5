/*
 * Keeps a player's per-class numeric stats (points, level, experience, mana and any other named
 * value) in a map of keyed entries, where a key that was never set reads as 0. The setters for
 * points and mana also push the new value to the skill API through the shared relation manager.
 * Experience, the experience needed to level up, and level-ups feed each other: setExp may call
 * level, and level calls setLevel, which recalculates the level-up experience from the class
 * formula. Only entries flagged as saveable are written to and read from a MetaCompound under the
 * "datas" key.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.SkillAPI;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerBasicFormula;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import java.util.Map;

public class PlayerClassImpl implements PlayerClass {
    public static final String POINTS_KEY = "points";
    public static final String LEVEL_KEY = "level";
    public static final String EXP_KEY = "exp";
    public static final String UP_LEVEL_EXP_KEY = "uplevelexp";
    public static final String MANA_KEY = "mana";
    public static final String MAX_MANA_KEY = "maxmana";

    /**
     * Shared by every instance and needed by setPoints, setMana and level, so it must be set
     * before those are called.
     */
    private static MainControlAdapter mainControl;

    private final PlayerData playerData;
    private final AdapterPlayer player;
    private final Classes classes;

    private final Map<String, Data> dataMap;

    public static void setMainControl(MainControlAdapter mainControl) {
        // Only the first non-null assignment sticks; later calls are ignored, and passing null
        // leaves the field unset.
        if (PlayerClassImpl.mainControl == null) PlayerClassImpl.mainControl = mainControl;
    }

    @Override
    public Double getData(String type) {
        if (dataMap.containsKey(type)) return dataMap.get(type).getData();
        return 0d;
    }

    @Override
    public int getPoints() {
        // The stored value is a double, so a value of 3.9 is truncated to 3 points.
        return getData(POINTS_KEY).intValue();
    }

    @Override
    public void setPoints(int points) {
        setData(POINTS_KEY, points);
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.SKILL)) {
            SkillAPI api = (SkillAPI) rm.getAPI(RelationType.SKILL);
            if (api.hasSkillPointModel()) {
                try {
                    // Any exception from the skill API is printed and swallowed, so the locally
                    // stored points stay set even if the sync fails.
                    api.setPoint(getPlayer(), this, points);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void setData(String type, double value) {
        setData(type, value, true);
    }

    @Override
    public void setData(String type, double value, boolean canSave) {
        // The canSave flag only applies when the entry is first created; an existing entry keeps
        // its original flag and only its value changes.
        if (!dataMap.containsKey(type)) {
            dataMap.put(type, new DataImpl(canSave));
        }
        dataMap.get(type).setData(value);
    }


    @Override
    public int getLevel() {
        return getData(LEVEL_KEY).intValue();
    }

    /**
     * 不触发事件,无规则
     *
     * @param level 等级
     */
    @Override
    public void setLevel(int level) {
        // Negative levels are clamped to 0 before storing, and then the level-up experience is
        // recalculated for the new level.
        if (level < 0) level = 0;
        setData(LEVEL_KEY, level);
        getPlayerData().updateOriginalLevel();
        updateUpExp();
        getPlayerData().updateData();
        getPlayerData().updateCompatible();
    }

    @Override
    public double getMana() {
        return getData(MANA_KEY);
    }

    @Override
    public void setMana(double mana) {
        setData(MANA_KEY, mana);
        RelationManager rm = mainControl.getApi().getRelationManager();
        if (rm.isEnableAPI(RelationType.SKILL)) {
            SkillAPI api = (SkillAPI) rm.getAPI(RelationType.SKILL);
            if (api.hasManaModel()) {
                try {
                    api.setPlayerMana(getPlayer(), mana);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public double getMaxMana() {
        return getData(MAX_MANA_KEY);
    }

    @Override
    public void setMaxMana(double maxMana) {
        // Stored as not saveable, so max mana is left out of toMetaCompound and must be set again
        // after loading.
        setData(MAX_MANA_KEY, maxMana, false);
    }

    protected PlayerClassImpl(PlayerData playerData, AdapterPlayer player, Classes classes) {
        this.player = player;
        this.playerData = playerData;
        this.classes = classes;
        // A concurrent map lets the entries be read and written from different threads without
        // corrupting the map.
        this.dataMap = EmptyLists.newConcurrentHashMap();
    }

    @Override
    public Classes getClasses() {
        return classes;
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        return classes.getAttributeTotal(id, percentage, isMin, level);
    }

    @Override
    public double getExp() {
        return getData(EXP_KEY);
    }

    @Override
    public void setExp(double exp) {
        if (exp < 0) exp = 0;
        // At max level, experience is forced to 0 whatever value is passed in.
        if (isMaxLevel()) setData(EXP_KEY, 0);
        else {
            setData(EXP_KEY, exp);
            // Storing the experience can trigger one or more level-ups right away.
            level();
            getPlayerData().updateOriginalLevel();
        }
        getPlayerData().updateOriginalExp();
    }

    @Override
    public double getUpLevelExp() {
        return getData(UP_LEVEL_EXP_KEY);
    }

    protected void setUpLevelExp(double maxExp) {
        // Stored as not saveable because updateUpExp derives it from the level.
        setData(UP_LEVEL_EXP_KEY, maxExp, false);
    }

    @Override
    public MetaCompound toMetaCompound() {
        MetaCompound meta = new MetaCompoundImpl();
        MetaCompound datas = new MetaCompoundImpl();
        for (Map.Entry<String, Data> e : dataMap.entrySet()) {
            String key = e.getKey();
            Data d = e.getValue();
            // Entries created with canSave false, such as level-up experience and max mana, are
            // skipped.
            if (d.isCanSave()) {
                datas.set(key, d.toMetaCompound());
            }
        }
        meta.set("datas", datas);
        return meta;
    }

    @Override
    public void fromMetaCompound(MetaCompound meta) {
        if (meta.contains("datas")) {
            if (meta.isMetaCompound("datas")) {
                MetaCompound datas = meta.getMetaCompound("datas");
                for (String key : datas.getKeys()) {
                    if (datas.isMetaCompound(key)) {
                        MetaCompound data = datas.getMetaCompound(key);
                        // Every loaded entry is marked saveable, and existing entries under other
                        // keys stay in the map.
                        Data d = new DataImpl(true);
                        d.fromMetaCompound(data);
                        dataMap.put(key, d);
                    }
                }
            }
        }
    }

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public void quit() {

    }

    @Override
    public void join() {

    }

    @Override
    public void level() {
        // Example with the fallback formula {level}*200+50: at level 1 the level-up experience is
        // 250. With 600 experience the player reaches level 2, the new level-up experience becomes
        // 450, and the remaining 600-250=350 is stored through setExp, where 350 is less than 450,
        // so no further level-up happens.
        if (canLevel()) {
            int level = getLevel();
            level += 1;
            // This reads the level-up experience of the current level before setLevel replaces it
            // with the next level's value, so the old cost is the one subtracted.
            double uplevelExp = getUpLevelExp();
            if (uplevelExp <= 0) {
                mainControl.getApi().getLogger().warn("玩家 [{0}] 的升级经验小于等于0,无法升级");
                return;
            }
            if (getClasses() != null) {
                // The class's level event can veto the level-up, and then nothing is changed.
                if (!getClasses().callLevelEvent(getPlayer(), level)) return;
            }
            setLevel(level);
            double exp = getExp();
            exp -= uplevelExp;
            setExp(exp);
            updateUpExp();
            // Calls itself again so that leftover experience can cover several levels in one call.
            level();
            getPlayerData().updateData();
            getPlayerData().updateOriginalLevel();
            getPlayerData().updateOriginalExp();
        }
    }

    @Override
    public boolean isMaxLevel() {
        // Assumes classes is non-null, while level checks for null first.
        return getLevel() >= getClasses().getMaxLevel();
    }

    @Override
    public boolean canLevel() {
        // Requiring a positive level-up experience stops a zero or negative cost from granting
        // endless level-ups.
        return getExp() >= getUpLevelExp() && !isMaxLevel() && getUpLevelExp() > 0;
    }

    @Override
    public void updateUpExp() {
        // The second argument is the fallback formula, used when the class provides none for
        // "exp".
        String expFormula = getClasses().getSingleFormula("exp", "{level}*200+50");
        int level = getLevel();
        TextReplacerBasicFormula tr = new TextReplacerBasicFormula(level, getPlayerData());
        tr.append(new TextReplacerPlayer(getPlayer()));
        // Both placeholders are filled with this class's level, not any separate player level.
        tr.setReplace("{level}", Integer.toString(level));
        tr.setReplace("{player.level}", Integer.toString(level));
        tr.setDebug(true);
        double exp = tr.calculated(expFormula);
        setUpLevelExp(exp);
        getPlayerData().updateOriginalExp();
    }

    @Override
    public AdapterPlayer getPlayer() {
        return player;
    }

    public static class DataImpl implements Data {

        /**
         * Each entry is serialized as a compound holding a single double under this key.
         */
        public static final String DATA_KEY = "data";
        private double data;
        private boolean canSave;

        /**
         * This constructor leaves canSave false, so such an entry is not persisted.
         */
        public DataImpl(double data) {
            this.data = data;
        }

        public DataImpl(boolean canSave) {
            this.canSave = canSave;
        }

        public DataImpl() {
        }

        public DataImpl(double data, boolean canSave) {
            this.data = data;
            this.canSave = canSave;
        }

        @Override
        public double getData() {
            return data;
        }

        @Override
        public void setData(double data) {
            this.data = data;
        }

        @Override
        public boolean isCanSave() {
            return canSave;
        }

        @Override
        public void setCanSave(boolean canSave) {
            this.canSave = canSave;
        }

        @Override
        public MetaCompound toMetaCompound() {
            MetaCompound meta = new MetaCompoundImpl();
            meta.set(DATA_KEY, getData());
            return meta;
        }

        @Override
        public void fromMetaCompound(MetaCompound meta) {
            // If the key is missing, the current value stays as it is (0 for a new instance).
            if (meta.contains(DATA_KEY)) {
                setData(meta.getDouble(DATA_KEY));
            }
        }

        @Override
        public void quit() {

        }

        @Override
        public void join() {

        }
    }
}
