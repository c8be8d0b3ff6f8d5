/*
 * Register of VexView equipment creators under the "vexview" type, recognising the containers it
 * owns by their class.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;

public class VexEquipContainerManager extends AbstractRegister<EquipContainerCreator> implements EquipContainerManager {
    @Override
    public String getType() {
        return "vexview";
    }

    @Override
    public int getMaxSize() {
        return 0;
    }

    @Override
    public boolean isThat(EquipContainer equipable) {
        // Any VexEquipContainer counts, whichever creator built it.
        return equipable instanceof VexEquipContainer;
    }
}
