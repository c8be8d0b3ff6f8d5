/*
 * Registry of container creators that also reports a maximum size and recognises its own
 * containers.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.api.register.Register;

public interface EquipContainerManager extends Register<EquipContainerCreator> {
    int getMaxSize();

    boolean isThat(EquipContainer attributeContainer);
}
