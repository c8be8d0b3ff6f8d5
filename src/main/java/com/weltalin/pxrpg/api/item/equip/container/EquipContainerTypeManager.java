/*
 * Registry whose entries are themselves EquipContainerManager registries.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.api.register.Register;

public interface EquipContainerTypeManager extends Register<EquipContainerManager> {

}
