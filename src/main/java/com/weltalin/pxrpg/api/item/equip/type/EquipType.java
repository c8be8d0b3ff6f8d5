/*
 * Declares an equipment type with a type id and display text, and lets callers ask which
 * subinterface it implements.
 */
package com.weltalin.pxrpg.api.item.equip.type;

public interface EquipType {
    boolean haveEquipType(String id);
    EquipType getEquipType(String id);
    String getType();
    void setType(String id);
    String getDisplay();
    void setDisplay(String display);
    /**
     * Both defaults test the runtime class, so an object implementing both subinterfaces answers
     * true to each.
     */
    default boolean isEquipTypePath(){
        return this instanceof EquipTypePath;
    }
    default boolean isEquipTypeSub(){
        return this instanceof EquipTypeSub;
    }
}
