package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.meta.Metable;

/**
 * getData returns a boxed Double; assigning it to a double unboxes it and throws
 * NullPointerException if null comes back.
 */
public interface PlayerClass extends AttributeSummary, Metable {
    /**
     * 获取数值
     *
     * @param cs 数值
     * @return 数值
     */
    Double getData(String cs);

    /**
     * 获取点数
     *
     * @return 点数
     */
    int getPoints();

    /**
     * 设置点数
     *
     * @param i 点数
     */
    void setPoints(int i);

    /**
     * 设置数值
     *
     * @param cs   数值索引
     * @param data 要设置的值 double
     * @param call 是否直接调用离开/更新事件
     */
    void setData(String cs, double data, boolean call);

    /**
     * 设置数值
     *
     * @param cs   数值索引
     * @param data 要设置的值 double
     */
    void setData(String cs, double data);

    /**
     * 等级
     */
    int getLevel();

    /**
     * 设置等级
     */
    void setLevel(int level);

    /**
     * 魔力
     */
    double getMana();

    /**
     * 设置魔力
     */
    void setMana(double mana);

    /**
     * 获取魔力上限
     */
    double getMaxMana();

    /**
     * 设置魔力上限
     */
    void setMaxMana(double num);

    /**
     * 获取职业
     */
    Classes getClasses();

    /**
     * 获取经验
     */
    double getExp();

    /**
     * 设置经验
     */
    void setExp(double exp);

    /**
     * 获取升级经验阈值
     */
    double getUpLevelExp();

    /**
     * 获取PlayerData
     */
    PlayerData getPlayerData();

    /**
     * 获取对应玩家 不要在onEnable onLoad等事件上调用 可能对应玩家没有上线
     */
    AdapterPlayer getPlayer();

    /**
     * 升级
     */
    void level();

    /**
     * 是否满级
     */
    boolean isMaxLevel();

    /**
     * 是否可以升级 (经验是否已到达阈值)
     */
    boolean canLevel();

    /**
     * 更新升级经验阈值 upLevelExp
     */
    void updateUpExp();

    /**
     * PlayerClass数据
     * data有对数值的canSave的判断
     */
    interface Data extends Metable {

        /**
         * Unlike PlayerClass.getData, this returns a primitive double.
         */
        double getData();

        void setData(double data);

        //The type data can be save
        boolean isCanSave();

        void setCanSave(boolean canSave);
    }
}
