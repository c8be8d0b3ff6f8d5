/*
 * Declares a leaf EquipType. It carries six armour-slot and hand flags and slot numbers recorded
 * per container name and page or type name. It also keeps a set of rejected type strings that can
 * be checked against a PlayerEquip.
 */
package com.weltalin.pxrpg.api.item.equip.type;

import com.weltalin.pxrpg.api.player.PlayerEquip;

import java.util.Map;
import java.util.Set;

public interface EquipTypeSub extends EquipType{
    boolean isWeapon();
    boolean isHelmet();
    boolean isChestplate();
    boolean isLeggings();
    boolean isBoots();
    boolean isOffHand();
    void setWeapon(boolean weapon);
    void setHelmet(boolean helmet);
    void setChestplate(boolean chestplate);
    void setLeggings(boolean leggings);
    void setBoots(boolean boots);
    void setOffHand(boolean offHand);
    /**
     * Containers are addressed by name plus a second string, and slots are held as a set of
     * integers, so adding the same slot twice leaves one entry.
     */
    boolean hasEquipContainerType(String equipContainerName,String type);
    Set<Integer> getEquipContainerSlots(String equipContainerName,String type);
    boolean addSlot(String equipContainerName,String pageName,int slot);
    Map<String,Set<String>> getCanEquipContainerKeys();
    /**
     * Takes the same container name, page name and slot triple that addSlot records.
     */
    boolean canEquip(final String equipContainerName,final String pageName,final int slot);

    /**
     * Returns EquipTypeSub, so rejection calls can be chained on one expression.
     */
    EquipTypeSub addRejection(String type);
    Set<String> getRejection();
    boolean hasRejection();
    boolean hasRejection(PlayerEquip playerEquip);
    String getAllEquipString();
}
