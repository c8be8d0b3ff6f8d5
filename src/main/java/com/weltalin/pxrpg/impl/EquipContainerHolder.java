/*
 * Extends the player inventory holder with a settable equipment container reference, which is null
 * until set, so code that finds this holder can reach the container.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;

public class EquipContainerHolder extends PlayerInventoryHolder {
    private EquipContainer equipContainer;

    public void setEquipContainer(EquipContainer equipContainer) {
        this.equipContainer = equipContainer;
    }

    public EquipContainer getEquipContainer() {
        return equipContainer;
    }
}
