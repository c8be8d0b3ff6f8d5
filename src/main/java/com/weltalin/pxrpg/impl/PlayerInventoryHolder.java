/*
 * Inventory holder that stores a player and an inventory set after construction. Each setter
 * passes its value to Checks.requireNonNull before storing it, and both getters return null until
 * the matching setter has run.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class PlayerInventoryHolder implements InventoryHolder {

    private Inventory inventory;
    private AdapterPlayer player;
    
    public void setInventory(Inventory inventory) {
    	Checks.requireNonNull(inventory, "inventory");
		this.inventory = inventory;
	}
    public void setPlayer(AdapterPlayer player) {
    	Checks.requireNonNull(player, "player");
		this.player = player;
	}
    public AdapterPlayer getPlayer() {
		return player;
	}
    @Override
    public Inventory getInventory() {
        return this.inventory;
    }

}
