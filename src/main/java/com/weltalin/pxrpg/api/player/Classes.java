/*
 * Configuration for one class that is at once an attribute summary, a configurable and a formula
 * container. It holds a type, a display name, a max level and join rules (permission, minimum and
 * maximum level). It also has flags for compatibility and level keeping, links to a parent and a
 * data parent, and a collection of repelled classes. Players enter and leave through join and
 * quit, and callLevelEvent reports a boolean for a player reaching a level.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.config.Configable;

import java.util.Collection;

/**
 * 职业配置
 * ==================
 * 计算公式格式参考
 * Classes.setEnableFormula(每项的计算公式)
 * ==================
 */
public interface Classes extends AttributeSummary, Configable, FormulaContainer {
    boolean callLevelEvent(AdapterPlayer p,int level);
    boolean isCompatible();
    void setCompatible(boolean compatible);
    String getType();
    void setType(String type);
    boolean isKeepLevel();
    void setKeepLevel(boolean keepLevel);
    /**
     * Sets the enable formula for one id; the interface's own doc points here for the formula
     * format.
     */
    void setEnableFormula(String id, String formula);
    boolean hasParent();
    Classes getParent();
    void setParent(Classes parent);
    boolean hasDataParent();
    Classes getDataParent();
    void setDataParent(Classes dataParent);
    String getDisplay();
    void setDisplay(String display);
    void join(AdapterPlayer p);
    void quit(AdapterPlayer p);
    int getMaxLevel();
    void setMaxLevel(int maxLevel);
    String getJoinPermissions();
    int getJoinMinLevel();
    void setJoinMinLevel(int joinMinLevel);
    int getJoinMaxLevel();
    void setJoinMaxLevel(int joinMaxLevel);
    void setJoinPermissions(String joinPermissions);
    Collection<Classes> getRepelled();
    void addRepelled(Classes classes);
    Classes removeRepelled(Classes classes);
    ClassBasicAttribute getClassBasicAttribute();
    void setClassBasicAttribute(ClassBasicAttribute classBasicAttribute);
    /**
     * Tests whether another class counts as related to this one.
     */
    boolean isRelatedClass(Classes classes);
}
