package com.weltalin.pxrpg.api.item.common;

/**
 * Item categories; adding or reordering constants changes their ordinal values.
 */
public enum ItemType {
    //简单物品
    ITEM,
    //宝石
    GEM,
    //装备
    EQUIP
}
