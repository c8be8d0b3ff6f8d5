/*
 * Contract for a player's equipment inventory. It covers item stacks addressed by slot, a parallel
 * record of the equips those stacks hold, saving to and loading from a MetaCompound, and GUI
 * opening and refresh. Attribute and suit totals come from AttributeSummary and SuitContainer.
 * EquipContainerBasic implements the equip bookkeeping and leaves item storage and size to
 * subclasses.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.api.adapter.Adapter;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.PlayerEquip;

import java.util.Set;

/**
 * 装备背包
 */
public interface EquipContainer extends Adapter, AttributeSummary, SuitContainer {
    boolean canEquip(AdapterPlayer adapterPlayer, int slot, EquipInter equip);

    Set<Integer> getCanEquipSlots(EquipInter equip);

    PlayerEquip getPlayerEquip();

    Set<String> getAllEquipType();

    int getSize();

    void open(AdapterPlayer player);

    String getTitle();


    void parser();

    /**
     * Resynchronises one slot's equip record with its current stack; parser() does this for every
     * slot.
     */
    void parser(int slot);

    boolean hasItem(int slot);

    AdapterItemStack getItem(int slot);

    AdapterItemStack removeItem(int slot);

    /**
     * Changes only the stored stack; setEquip changes only the equip record, and
     * EquipContainerBasic reconciles the two through parser.
     */
    void setItem(int slot, AdapterItemStack item);

    EquipInter getEquip(int slot);

    /**
     * 获取类型
     *
     * @return 类型
     */
    String getType();

    /**
     * 获取所有槽位
     *
     * @return 槽位
     */
    Set<Integer> getAllEquipSlot();

    boolean isEquip(int slot);

    void setEquip(int slot, EquipInter equip);

    /**
     * 移除槽位上的装备
     *
     * @param slot s
     * @return 被移除的装备，可能为 null
     */
    EquipInter removeEquip(int slot);

    AdapterPlayer getPlayer();

    MetaCompound toMetaCompound();

    /**
     * In EquipContainerBasic, entries that fail to load are kept and written back by
     * toMetaCompound.
     */
    void fromMetaCompound(MetaCompound mc);

    /**
     * 刷新GUI内容
     */
    void refresh(int slot);

    /**
     * 刷新所有
     */
    void refresh();

    EquipContainerCreator getEquipContainerConfig();

    /**
     * 判断是否拥有某一个装备类型
     *
     * @param type 类型
     * @return 是否拥有
     */
    boolean hasEquipType(String type);
}
