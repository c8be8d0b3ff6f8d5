/*
 * Gives FillableEquipContainer a fixed Bukkit inventory passed in at construction; the field is
 * set only after the super constructor has loaded the fill items, so getInventory returns null
 * during that step.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;

import org.bukkit.inventory.Inventory;

public class InventoryEquipContainer extends FillableEquipContainer implements EquipContainer {

    private final Inventory inventory;

    public InventoryEquipContainer(AdapterPlayer player, EquipContainerCreator configCreator, Inventory inventory) {
        super(player, configCreator);
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
