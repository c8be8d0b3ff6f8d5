/*
 * Keeps a map from slot to equip in step with the item stacks of a player's equipment GUI, and
 * sums the attributes of what is equipped. EquipContainer members not implemented here, such as
 * item access and size, come from subclasses. parser reads a slot's stack and either caches its
 * equip with setEquip or drops it with removeEquip. setEquip, and any removal that finds an entry,
 * call updatePlayerData. toMetaCompound and fromMetaCompound save and load the map. Entries that
 * cannot be loaded are kept in unknownMeta and merged back on the next save.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.MetaCompoundImpl;
import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Map;
import java.util.Set;

/**
 * Abstract Basic EquipContainer
 */
public abstract class EquipContainerBasic implements EquipContainer {
    /**
     * Equips
     */
    private final Map<Integer, EquipInter> equipInters;
    /**
     * Player
     */
    protected final AdapterPlayer player;
    /**
     * Source of getType and, through getManager, of the manager type used in slot checks.
     */
    protected final EquipContainerCreator configCreator;
    /**
     * Saved entries that were not loaded; starts empty and only grows inside fromMetaCompound.
     */
    private MetaCompound unknownMeta;
    /**
     * Shared by all containers and dereferenced in fromMetaCompound to reach the EquipManager, so
     * it must be set before any container loads saved data.
     */
    private static MainControlAdapter mainControlAdapter;

    /**
     * Only the first non-null value sticks: later calls are ignored, and a null argument leaves
     * the field unset.
     */
    public static void setMainControlAdapter(MainControlAdapter adapter) {
        if (mainControlAdapter == null) {
            mainControlAdapter = adapter;
        }
    }

    /**
     * The passed stack is ignored and the slot is re-read through getItem, so the new stack must
     * already be stored when this runs.
     */
    public final void onSetItemStackEvent(int slot, AdapterItemStack itemStack) {
        parser(slot);
    }

    @Override
    public PlayerEquip getPlayerEquip() {
        return player.getPlayerData().getEquip();
    }

    @Override
    public int getEquipAmountForId(String id) {
        // Linear count over the cached equips; an ID found in several slots adds one per slot.
        int amount = 0;
        for (EquipInter e : equipInters.values()) {
            if (e.getId().equals(id)) {
                amount++;
            }
        }
        return amount;
    }

    @Override
    public Set<String> getAllEquipType() {
        // Collects type strings, so several equips of one type give a single entry.
        Set<String> set = EmptyLists.newEmptyHashSet();
        for (EquipInter e : equipInters.values()) {
            set.add(e.getEquipType().getType());
        }
        return set;
    }

    /**
     * 解析所有Slot中的物品
     */
    @Override
    public void parser() {
        // Re-parses slots 0 to getSize()-1; a size of 0 or less parses nothing.
        for (int i = 0; i < getSize(); i++) {
            parser(i);
        }
    }

    /**
     * 重新解析 slot 物品
     *
     * @param slot 槽位
     */
    @Override
    public void parser(int slot) {
        // # 槽位没有物品时，移出该equip
        // # 若不是装备物品，或是模板，移出该equip
        if (!hasItem(slot)) {
            removeEquip(slot);
        } else {
            AdapterItemStack item = getItem(slot);
            // Model items are treated as non-equips, so a template in a slot is never in the map
            // and never counted by getAttributeTotal.
            if (item.isEquip() && !item.isModelItem()) {
                EquipInter equip = item.getEquip();
                // setEquip turns a null equip into a removal and otherwise calls updatePlayerData,
                // so each parse of an equip slot refreshes the player.
                setEquip(slot, equip);
            } else {
                removeEquip(slot);
            }
        }
    }

    public EquipContainerBasic(AdapterPlayer player, EquipContainerCreator configCreator) {
        this.configCreator = configCreator;
        this.player = player;
        this.equipInters = EmptyLists.newHashMap();
        this.unknownMeta = new MetaCompoundImpl();
    }

    @Override
    public EquipInter getEquip(int slot) {
        return equipInters.get(slot);
    }

    @Override
    public String getType() {
        return configCreator.getType();
    }

    @Override
    public Set<Integer> getAllEquipSlot() {
        return equipInters.keySet();
    }

    @Override
    public boolean isEquip(int slot) {
        // Needs both a cached equip and a non-null stack, so a map entry whose item is gone reads
        // as not equipped.
        return equipInters.containsKey(slot) && getItem(slot) != null;
    }

    @Override
    public void setEquip(int slot, EquipInter equip) {
        // A null equip becomes a removal, so this path never stores null in the map.
        if (equip == null) {
            removeEquip(slot);
        } else {
            equipInters.put(slot, equip);
            updatePlayerData();
        }
    }

    @Override
    public boolean canEquip(AdapterPlayer adapterPlayer, int slot, EquipInter equip) {
        // Checks this container's own player, not adapterPlayer, and refuses with a loading
        // message until that player is loaded.
        if (!player.isLoadOver()) {
            player.sendLoadingMsg();
            return false;
        }
        // A size of 0 or less leaves slots unbounded; otherwise the slot must be below the size.
        // Example: with size 5, slots 0 to 4 pass and slot 5 fails. The equip must also pass its
        // own canEquip and have a sub-type, the only kind that is checked against slots.
        if ((getSize() <= 0 || slot < getSize())
                &&
                (equip != null && equip.canEquip(adapterPlayer))
                &&
                equip.getEquipType().isEquipTypeSub()) {
            //有空且小于上限
            //且装备合法 且是个子类型
            //检测是否可穿戴
            if (!((EquipTypeSub) equip.getEquipType()).canEquip(getEquipContainerConfig().getManager().getType(), getType(), slot)) {
                // Reached when the sub-type rejects this combination of manager type, container
                // type and slot; the player is told where the equip type belongs.
                player.sendMessage("装备只能穿戴在 [{0}] 位置", equip.getEquipType().getDisplay());
                return false;
            } else {
                return true;
            }
        }
        // A failed size, null-equip, equip-side or sub-type check returns false without a message.
        return false;
    }

    /**
     * 获取装备可放入的槽位
     *
     * @param equip 装备
     * @return 槽位
     */
    @Override
    public Set<Integer> getCanEquipSlots(EquipInter equip) {
        // The equip decides its own slots, given this container.
        return equip.getCanEquipSlots(this);
    }

    private void updatePlayerData() {
        // Skipped until the player has finished loading; when it runs, suit counts are updated
        // first, then general data, then the visible equipment and the HUD.
        if (getPlayer().isLoadOver()) {
            getPlayer().updateSuit();
            getPlayer().updateData();
            getPlayer().updateMinecraftEquipDisplay();
            getPlayer().updateOriginalHUD();
        }
    }

    @Override
    public EquipInter removeEquip(int slot) {
        // Player data is refreshed only when an entry was actually removed, so clearing an empty
        // slot does nothing more.
        EquipInter remove = equipInters.remove(slot);
        if (remove != null) {
            updatePlayerData();
        }
        return remove;
    }

    @Override
    public AdapterPlayer getPlayer() {
        return player;
    }

    /**
     * Hook for subclasses: returning false keeps an equip out of toMetaCompound. The base accepts
     * every equip.
     */
    public boolean canWriteEquip(int slot, EquipInter equipInter) {
        return true;
    }

    /**
     * Checked in fromMetaCompound; an equip refused here goes neither into the map nor into
     * unknownMeta, so the next toMetaCompound does not write it.
     */
    public boolean canReadEquip(int slot, EquipInter equipInter) {
        return true;
    }

    @Override
    public MetaCompound toMetaCompound() {
        MetaCompound meta = new MetaCompoundImpl();
        MetaCompound equipInterMeta = new MetaCompoundImpl();
        for (Map.Entry<Integer, EquipInter> entry : equipInters.entrySet()) {
            //检测是否可以写入
            if (entry.getValue() != null && this.canWriteEquip(entry.getKey(), entry.getValue())) {
                // Slots become string keys, e.g. slot 3 is saved under "3", which fromMetaCompound
                // turns back into a number with Integer.parseInt.
                equipInterMeta.set(entry.getKey() + "", entry.getValue().toMetaCompound());
            }
        }
        meta.set("equipInters", equipInterMeta);
        // Adds the entries that were not loaded, so a load followed by a save writes them back.
        meta.merge(unknownMeta);
        return meta;
    }

    @Override
    public void fromMetaCompound(MetaCompound meta) {
        String equipInterKey = "equipInters";
        if (meta.contains(equipInterKey) && meta.isMetaCompound(equipInterKey)) {
            MetaCompound equips = meta.getMetaCompound(equipInterKey);
            for (String slotString : equips.getKeys()) {
                // A key that is not a number throws NumberFormatException here, outside the try,
                // which ends the load at that key.
                int slot = Integer.parseInt(slotString);
                // Example: with a size of 5, slots 0 to 4 are loaded here. Larger slots and
                // non-compound entries go to unknownMeta.
                if (equips.isMetaCompound(slotString) && slot < this.getSize()) {
                    MetaCompound equip = equips.getMetaCompound(slotString);
                    //流程
                    //创造对应的代表实例覆写到Equips[slot]
                    //调[] fromMetaCompound把数据赋给equip
                    EquipManager equipManager = mainControlAdapter.getApi().getEquipManager();
                    try {
                        // A blank instance from the EquipManager is filled from the saved
                        // compound; any exception in this block is handled by the catch below.
                        EquipInter newEquip = equipManager.createInstance();
                        newEquip.fromMetaCompound(equip);
                        //检测是否可以读取
                        if (this.canReadEquip(slot, newEquip)) {
                            //存入
                            equipInters.put(slot, newEquip);
                            //再渲染物品并塞进背包
                            newEquip.againRender();
                            // The map entry was written directly rather than through setEquip, so
                            // this load step itself does not call updatePlayerData.
                            this.setItem(slot, newEquip.getItemStack());
                        }
                    } catch (Exception e) {
                        //不知名原因装备创建失败
                        e.printStackTrace();
                        // On any failure the slot is cleared in both the map and the GUI, and the
                        // raw compound is kept in unknownMeta under the same slot key so
                        // toMetaCompound writes it back.
                        equipInters.remove(slot);
                        removeItem(slot);
                        if (!unknownMeta.contains(equipInterKey)) {
                            unknownMeta.set(equipInterKey, new MetaCompoundImpl());
                        }
                        MetaCompound unknownEquipInterMeta = unknownMeta.getMetaCompound(equipInterKey);
                        unknownEquipInterMeta.set(slotString, equip);
                    }
                } else {
                    // Entries at or beyond the container size, or that are not compounds, are kept
                    // unchanged in unknownMeta; the sub-compound is created on first use.
                    if (!unknownMeta.isMetaCompound(equipInterKey)) {
                        unknownMeta.set(equipInterKey, new MetaCompoundImpl());
                    }
                    MetaCompound unknownEquipInterMeta = unknownMeta.getMetaCompound(equipInterKey);
                    unknownEquipInterMeta.set(slotString, equips.get(slotString));
                }
            }
        }
    }

    /**
     * Subclass hooks chosen by refresh: displayFill for an empty slot, hiddenFill for an occupied
     * one.
     */
    protected abstract void displayFill(int slot);

    protected abstract void hiddenFill(int slot);

    /**
     * 刷新GUI内容
     */
    @Override
    public void refresh() {
        // Covers slots 0 to getSize()-1, the same range parser() uses.
        for (int i = 0; i < getSize(); i++) {
            refresh(i);
        }
    }

    @Override
    public void refresh(int slot) {
        if (!hasItem(slot)) {
            displayFill(slot);
        } else {
            hiddenFill(slot);
        }
    }

    @Override
    public EquipContainerCreator getEquipContainerConfig() {
        return configCreator;
    }

    @Override
    public boolean hasEquipType(String type) {
        // Each equip's EquipType decides the match; the loop stops at the first hit, and an empty
        // container returns false.
        for (EquipInter ei : equipInters.values()) {
            EquipType equipType = ei.getEquipType();
            if (equipType.haveEquipType(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set<String> getAllEquipIds() {
        Set<String> set = EmptyLists.newEmptyHashSet();
        // The set removes repeated IDs; per-ID counts come from getEquipAmountForId.
        equipInters.values().forEach(equipInter -> set.add(equipInter.getId()));
        return set;
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // Accumulates a sum, not a maximum: each equip's base total, plus its strengthening bonus
        // at its current level when it can be strengthened and that level is above 0. Example: two
        // equips giving 10 and 5, the first at level 2 with a bonus of 3, total 18. isMin is
        // passed as the isBonus argument of getStrengAttribute, and the level argument applies
        // only to the base totals.
        double max = 0D;
        for (EquipInter ei : this.equipInters.values()) {
            double value = ei.getAttributeTotal(id, percentage, isMin, level);
            max += value;
            if (ei.canStreng() && ei.getStrengLevel() > 0) {
                max += ei.getStrengAttribute(id, percentage, isMin, ei.getStrengLevel());
            }
        }
        return max;
    }
}
