/*
 * Produces ArmorContainer instances for a player's data, passing itself as their creator, and
 * names them with Bukkit's default crafting inventory title.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.player.PlayerData;

import org.bukkit.event.inventory.InventoryType;

public class ArmorContainerCreator extends AbstractEquipContainerCreator {
    public ArmorContainerCreator(EquipContainerManager equipContainerManager, Config config) {
        super(equipContainerManager, equipContainerManager.getType());
        // The config may be null; ContainerRegistry constructs this creator with null.
        setConfig(config);
    }

    @Override
    public EquipContainer createAttributeContainer(PlayerData playerData) {
        return new ArmorContainer(playerData.getPlayer(), this);
    }

    @Override
    public String getName() {
        return InventoryType.CRAFTING.getDefaultTitle();
    }
}
