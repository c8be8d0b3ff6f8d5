package com.weltalin.pxrpg.api.item.equip;

import com.weltalin.pxrpg.api.item.common.AttributeItemConfig;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;

import java.util.List;

/**
 * Config-side equip template. Here the need level is a text formatter string, while EquipInter
 * stores it as an int.
 */
public interface EquipConfig extends AttributeItemConfig {

    /**
     * 返回装备的类型
     * @return 装备类型类
     */
    EquipType getEquipType();

    /**
     * 设置装备类型
     * @param equipType 类型
     */
    void setEquipType(EquipType equipType);

    /**
     * 获取使用职业
     * @return 职业 名称
     */
    @Deprecated
    String getNeedClass();

    /**
     * 设置需要的职业
     * @param needClass ID
     */
    @Deprecated
    void setNeedClass(String needClass);

    /**
     * Multi-class list that replaces the deprecated single getNeedClass and setNeedClass.
     */
    List<String> getNeedClassList();

    boolean removeNeedClass(String id);

    boolean addNeedClass(String id);

    boolean addNeedClass(List<String> id);

    void clearNeedClass();

    boolean hasNeedClass(String id);

    /**
     * 获取需要的等级
     * @return Formatter
     */
    String getNeedLevel();

    /**
     * 设置等级
     * @param formatter 等级
     */
    void setNeedLevel(String formatter);

    /**
     * 是否可以强化
     * @return boolean
     */
    boolean canStreng();

    void setCanReset(boolean canReset);

    boolean canReset();

    /**
     * 设置可强化
     * @param canStreng 是否可强化
     */
    void setCanStreng(boolean canStreng);

    boolean canOpenHole();

    void setCanOpenHole(boolean cod);

    /**
     * 当未鉴定时显示的名称
     * @param notAppraisalTemplate 格式化
     */
    void setNotAppraisalTemplate(String notAppraisalTemplate);

    String getNotAppraisalTemplate();

}
