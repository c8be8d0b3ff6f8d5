/*
 * Declares a Register whose entries are EquipType values, adding no members of its own.
 */
package com.weltalin.pxrpg.api.item.equip.type;

import com.weltalin.pxrpg.api.register.Register;

public interface EquipTypeManager extends Register<EquipType> {
}
