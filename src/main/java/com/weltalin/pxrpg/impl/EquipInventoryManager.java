/*
 * Registry of EquipContainerCreator entries for the "inventory" container type. It recognises a
 * container by its being an InventoryEquipContainer and caps the size at 54 slots.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;

public class EquipInventoryManager extends AbstractRegister<EquipContainerCreator> implements EquipContainerManager {
    @Override
    public String getType() {
        return "inventory" ;
    }

    @Override
    public int getMaxSize() {
        // 6*9 = 54, six rows of nine, the size of the largest chest inventory.
        return 6*9;
    }

    @Override
    public boolean isThat(EquipContainer equipable) {
        return equipable instanceof InventoryEquipContainer;
    }
}
