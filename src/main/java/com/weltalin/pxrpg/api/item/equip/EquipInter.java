package com.weltalin.pxrpg.api.item.equip;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.common.AttributeInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.gem.GemContainer;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.player.Classes;

import java.util.List;
import java.util.Set;

/**
 * A concrete equip instance with attributes, strengthening and gem holes. The need level is an int
 * here, unlike the String in EquipConfig.
 */
public interface EquipInter extends AttributeInter, Strenable, GemContainer {
    /**
     * 能装备的栏
     *
     * @param equipContainer 栏
     * @return 栏
     */
    Set<Integer> getCanEquipSlots(EquipContainer equipContainer);

    /**
     * 当前装备是否可以被 adapterPlayer 穿戴
     *
     * @param adapterPlayer 玩家
     * @return 是否可以
     */
    boolean canEquip(AdapterPlayer adapterPlayer);


    /**
     * 装备是否可以重置
     *
     * @return boolean
     */
    boolean canReset();

    /**
     * 设置装备是否可以重置
     *
     * @param canReset reset
     */
    void setCanReset(boolean canReset);

    /**
     * 是否已鉴定
     *
     * @return boolean
     */
    boolean isAppraisal();

    /**
     * 设置是否已鉴定
     *
     * @param appraisal boolean
     */
    void setAppraisal(boolean appraisal);

    /**
     * 若未鉴定，显示的名称
     *
     * @return String
     */
    String getNotAppraisalTemplate();

    /**
     * 设置未鉴定时显示的名称模板
     *
     * @param notAppraisalTemplate 模板
     */
    void setNotAppraisalTemplate(String notAppraisalTemplate);

    //#region 装备必须
    /**
     * 获取装备类型
     *
     * @return EquipType
     */
    EquipType getEquipType();

    /**
     * 设置装备类型
     *
     * @param equipType 装备类型
     */
    void setEquipType(EquipType equipType);
    //#endregion

    /**
     * 获取需要等级
     *
     * @return 最低等级
     */
    int getNeedLevel();

    /**
     * 设置最低等级
     *
     * @param needLevel 最低等级
     */
    void setNeedLevel(int needLevel);

    //#region 职业
    /**
     * 获取装备绑定职业
     *
     * @return 职业
     */
    @Deprecated
    Classes getNeedClass();

    /**
     * 设置需要职业
     *
     * @param clazz Classes
     */
    @Deprecated
    void setClasses(Classes clazz);

    /**
     * Class requirements as a list of class ids; these replace the deprecated single Classes
     * accessors above.
     */
    boolean hasNeedClass(String id);

    boolean addNeedClass(String id);

    boolean addNeedClass(List<String> ids);

    boolean removeNeedClass(String id);

    List<String> getNeedClassList();

    String getAllNeedClassString();
    //#endregion

    /**
     * 是否可以装备
     *
     * @param player   player
     * @param gemInter g
     * @return boolean
     */
    boolean isCanSetEquip(AdapterPlayer player, GemInter gemInter);
}
