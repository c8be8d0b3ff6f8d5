package com.weltalin.pxrpg.api.item.equip.container;

import java.util.Set;

/**
 * Counts worn equips by id.
 */
public interface SuitContainer {
    /**
     * 获取装备唯一ID的数量
     *
     * @param id ID
     * @return amount
     */
    int getEquipAmountForId(String id);

    /**
     * 获取被装备ID
     *
     * @return set
     */
    Set<String> getAllEquipIds();
}
