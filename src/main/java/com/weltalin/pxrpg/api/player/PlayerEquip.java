/*
 * A player's equipment, which is at once an attribute summary, a suit container and Metable. It
 * exposes the first item in the weapon, hat, chest, leg, boot and off-hand slots. Custom suit
 * containers are keyed by type, and equip containers are addressed by t and an equip id, with
 * single equips further chosen by pos. It links back to the owning PlayerData and, where
 * available, the adapted player.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.SuitContainer;
import com.weltalin.pxrpg.api.meta.Metable;

import java.util.Set;

public interface PlayerEquip extends AttributeSummary, SuitContainer, Metable {
    //获取所有列的类型
    Set<String> getAllEquipType();

    //lore 空 return null
    AdapterItemStack getFirstWeapon();

    //lore 空 return null
    AdapterItemStack getFirstHat();

    //lore 空 return null
    AdapterItemStack getFirstChest();

    //lore 空 return null
    AdapterItemStack getFirstLeg();

    //lore 空 return null
    AdapterItemStack getFirstBoot();

    //lore 空 return null
    AdapterItemStack getFirstOffHand();

    /**
     * Lets callers test for an existing custom container before putting one under the same type.
     */
    boolean hasCustomSuitContainer(String type);

    //已经存在的容器进行替代
    boolean putCustomSuitContainer(String type, SuitContainer container);

    /**
     * Takes the same t, equipId and pos triple that getEquip reads, so it can guard that call.
     */
    boolean haveEquip(String t, String equipId, int pos);

    EquipInter getEquip(String t, String equipId, int pos);

    //获取可用的equip pos
    Set<String> getEquipContainerKeys(String type);

    //获取可用的equip中t的套装标识字符串Collection
    Set<String> getEquipContainerTypeKeys();

    //可能为null
    AdapterPlayer getAdapterPlayer();

    /**
     * Takes no arguments and returns nothing, so it works only through this object's own state.
     */
    void parser();

    /**
     * Also works only through this object's own state.
     */
    void refresh();

    PlayerData getPlayerData();

    /**
     * Takes the same t and equipId pair that getEquipContainer reads.
     */
    boolean haveEquipContainer(String t, String equipId);

    EquipContainer getEquipContainer(String t, String equipId);

    /**
     * Tests whether an equip type is present, alongside the full set from getAllEquipType.
     */
    boolean hasEquipType(String type);


}
