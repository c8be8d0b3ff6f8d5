/*
 * Wraps a player's inventory by slot index: read or set a slot, find the first empty slot and the
 * held slot, list all contents, and count or remove items matched by a ParameterResolver and
 * ItemType.
 */
package com.weltalin.pxrpg.api.adapter;

import com.weltalin.pxrpg.api.item.common.ItemType;
import com.weltalin.pxrpg.api.util.ParameterResolver;

/**
 * getPlayer leads back to the owning AdapterPlayer.
 */
public interface AdapterPlayerInventory extends Adapter {
    /*获取当前库存有多大*/
    int getSize();

    /*获取该玩家*/
    AdapterPlayer getPlayer();

    /*获取特定某个场景的物品数量*/
    int getItemAmount(ParameterResolver parameterResolver, ItemType itemType);

    /*移除一定数量的物品*/
    boolean removeItem(ParameterResolver parameterResolver, ItemType itemType, int amount);

    /*获取当前主手的格子*/
    int getHandSlot();

    /*获取该位置的物品*/
    AdapterItemStack getItem(int slot);

    /*设置该位置的物品*/
    void setItem(int slot, AdapterItemStack adapterItemStack);

    /*获取第一个空格子*/
    int firstEmpty();

    /*移除一个物品*/
    void remove(AdapterItemStack adapterItemStack);

    /*获取当前库存所有物品*/
    AdapterItemStack[] getContents();
}
