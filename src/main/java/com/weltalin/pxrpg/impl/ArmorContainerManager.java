/*
 * Registry of container creators for the "crafting" container type, capped at 40 slots, that
 * recognises only ArmorContainer instances as its own.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;

public class ArmorContainerManager extends AbstractRegister<EquipContainerCreator> implements EquipContainerManager {
    public static final String CRAFTING_TYPE = "crafting";

    @Override
    public String getType() {
        return CRAFTING_TYPE;
    }

    @Override
    public int getMaxSize() {
        // 40 is the highest slot ArmorContainer handles, the off hand.
        return 40;
    }

    @Override
    public boolean isThat(EquipContainer equipable) {
        return equipable instanceof ArmorContainer;
    }

}
