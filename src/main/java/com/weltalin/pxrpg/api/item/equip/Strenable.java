package com.weltalin.pxrpg.api.item.equip;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;

public interface Strenable extends AttributeSummary {

    /**
     * Extra value from strengthening at the given level, for one attribute group.
     */
    double getStrengAttribute(String groupId, boolean isPercentage, boolean isBonus, int level);

    /**
     * 是否可强化
     *
     * @return boolean
     */
    boolean canStreng();

    /**
     * 设置可强化
     *
     * @param b 是否可强化
     */
    void setCanStreng(boolean b);

    /**
     * 获取装备强化等级
     *
     * @return level
     */
    int getStrengLevel();

    /**
     * 设置强化等级
     *
     * @param level 等级
     */
    void setStrengLevel(int level);

    /**
     * 更新强化数据
     *
     * @param level level
     */
    void updateStrengData(int level);
}
