/*
 * Declares an EquipType tree node that holds a parent of the same kind and child types stored
 * under string ids.
 */
package com.weltalin.pxrpg.api.item.equip.type;

public interface EquipTypePath extends EquipType{
    EquipTypePath getParent();
    void setParent(EquipTypePath equipTypePath);
    boolean haveSub(String id);
    EquipType getSub(String id);
    void setSub(String id,EquipType equipType);
}
