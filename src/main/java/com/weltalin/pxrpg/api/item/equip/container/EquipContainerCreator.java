/*
 * Configurable factory that builds an EquipContainer from a player's data and exposes its type,
 * name and owning manager.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.player.PlayerData;

public interface EquipContainerCreator extends Configable {

    EquipContainer createAttributeContainer(PlayerData data);

    String getType();

    String getName();

    EquipContainerManager getManager();
}
