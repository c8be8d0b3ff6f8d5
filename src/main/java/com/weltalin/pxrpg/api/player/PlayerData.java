package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.meta.Metable;

import java.util.Collection;
import java.util.List;

/**
 * 保存或者获取玩家的对应的各项数据
 */
public interface PlayerData extends AttributeSummary, AttributeGroupContainer, Metable {

    /**
     * 获取攻速
     */
    double getAttackSpeed();

    /**
     * 设置攻速
     */
    void setAttackSpeed(double attackSpeed);

    /**
     * 获取上次攻击时间 毫秒时间戳
     */
    long getLastAttackTime();

    /**
     * 设置上次攻击时间 毫秒时间戳
     *
     * @param lastAttackTime 上次攻击时间 毫秒时间戳
     */
    void setLastAttackTime(long lastAttackTime);

    /**
     * 获取套装属性
     */
    PlayerSuit getPlayerSuit();

    /**
     * 获取装备
     */
    PlayerEquip getEquip();

    /**
     * 获取对应玩家 不要在onEnable onLoad等事件上调用 可能对应玩家没有上线
     */
    AdapterPlayer getPlayer();

    /**
     * 获取主职业
     */
    PlayerClass getMainClass();

    /**
     * 移除对应职业
     */
    PlayerClass removePlayerClass(Classes c);

    /**
     * Takes a list of class ids; the List overloads beside it also check several ids in one call.
     */
    int getMaxClassLevel(List<String> ids);

    boolean hasPlayerClass(List<String> ids);

    /**
     * The WithParent variants are separate from hasPlayerClass and take the same id forms.
     */
    boolean hasPlayerClassWithParent(List<String> ids);

    boolean hasPlayerClassWithParent(String id);

    boolean hasPlayerClass(String id);

    /**
     * 通过classId获取指定PlayerClass
     */
    PlayerClass getPlayerClass(String classId);

    /**
     * 获取对应职业等级
     * 主职业如果为null 等级为0
     */
    int getLevel();

    /**
     * 获取经验
     */
    double getExp();

    /**
     * 获取升级所需经验
     */
    double getUpExp();

    /**
     * 添加经验
     * 可升级 直接全升级
     */
    void addExp(double exp);

    /**
     * 没有主职业不执行
     */
    boolean canUpLevel();

    /**
     * 升级所有职业和等级
     * 没有主职业不执行
     */
    void allLevel();

    /**
     * 没有主职业不执行
     */
    void setLevel(int level);

    /**
     * 没有主职业不执行
     */
    void setExp(double exp);

    /**
     * 添加职业
     */
    void joinClass(Classes cs);

    /**
     * 移除职业
     */
    boolean quitClass(Classes cs);

    Collection<PlayerClass> getClasses();

    /**
     * 获取点数
     */
    int getPoints();

    /**
     * 设置点数
     */
    void setPoints(int points);

    /**
     * 获取魔力上限
     */
    double getMaxMana();

    /**
     * 设置魔力上限
     */
    void setMaxMana(double num);

    /**
     * 获取魔力
     */
    double getMana();

    /**
     * 添加魔力
     */
    void addMana(double num);

    /**
     * 设置魔力
     */
    void setMana(double num);

    /**
     * 进入战斗状态
     */
    void joinFight();

    /**
     * 离开战斗状态
     */
    void quitFight();

    /**
     * {@code boolean}是否进入战斗状态
     */
    boolean isFightState();

    void updateDisplay();

    /**
     * 更新所有职业升级经验阈值
     */
    void updateAllUpLevelExp();

    /**
     * 更新某个职业升级经验阈值
     *
     * @param id 职业id
     */
    void updateUpLevelExp(String id);

    /**
     * Just update the main class exp
     */
    void updateUpLevelExp();

    void updateCompatible();

    /**
     * 放入属性组件
     */
    void putSummary(String id, AttributeSummary summary);

    /**
     * 获取对应组件
     * 可能为null
     */
    AttributeSummary getSummary(String id);

    /**
     * Returns an AttributeSummary; hasSummary checks the same id.
     */
    AttributeSummary removeSummary(String id);

    boolean hasSummary(String id);

    double getLocHealth();

    /**
     * save and load report their result as a boolean.
     */
    boolean save();

    boolean load();

    /**
     * 设置主职业
     *
     * @return successfully
     */
    boolean setMainClass(PlayerClass playerClass);

    void updateOriginalLevel();

    void updateOriginalExp();

    /**
     * level(), level(String) and allLevel are separate operations; the String form takes a class
     * id.
     */
    void level();

    void level(String id);

    void updateData();

    /**
     * Get the server which player joins
     */
    String getJoinServer();

    /**
     * Set the server which player joins
     */
    void setJoinServer(String server);

    /**
     * Separate from setJoinServer, which takes a server string.
     */
    void clearJoinServer();

}
