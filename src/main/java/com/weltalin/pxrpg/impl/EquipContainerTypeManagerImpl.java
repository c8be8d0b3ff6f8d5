/*
 * Registry of EquipContainerManager values identified as "EquipContainerTypeManager";
 * registration, lookup and removal come from AbstractRegister.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;

public class EquipContainerTypeManagerImpl extends AbstractRegister<EquipContainerManager> implements EquipContainerTypeManager {

    @Override
    public String getType() {
        return "EquipContainerTypeManager";
    }
}
