// Stand-in for the Bukkit API (in-memory test server): a human: has a player inventory and can open other inventories.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    @Override
    PlayerInventory getInventory();
    InventoryView getOpenInventory();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    ItemStack getItemOnCursor();
    void setItemOnCursor(ItemStack item);
    GameMode getGameMode();
}
