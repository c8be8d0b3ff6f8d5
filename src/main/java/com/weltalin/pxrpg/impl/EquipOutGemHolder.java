/*
 * Inventory holder that links an inventory to the player and the gem-removal window it belongs to.
 * Code that gets this holder back from an inventory can reach both.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class EquipOutGemHolder implements InventoryHolder{

    private final AdapterPlayer player;
    /**
     * Null until setInventory is called; getInventory returns whatever was last set.
     */
    private Inventory inventory;
    private final GemRemoveWindow window;

    public EquipOutGemHolder(AdapterPlayer player, GemRemoveWindow equipOutGemWindow) {
        this.player = player;
        this.window = equipOutGemWindow;
    }

    public AdapterPlayer getPlayer() {
        return player;
    }

    public GemRemoveWindow getWindow() {
        return window;
    }

    public void setInventory(Inventory inventory){
        this.inventory = inventory;
    }

	@Override
	public Inventory getInventory() {
		return inventory;
	}
    
}
